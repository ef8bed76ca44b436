package com.elsavia.pathofexile.net;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * The JSON body of an ApiRequest; its "encrypt" number tells the server the mode set by useEncrypt.
 */
public class EncryptedRequestEntity extends StringEntity {

    public EncryptedRequestEntity(String json) {
        super(json, ContentType.APPLICATION_JSON);
    }
}
