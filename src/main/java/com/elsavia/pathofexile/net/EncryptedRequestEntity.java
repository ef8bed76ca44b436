package com.elsavia.pathofexile.net;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * The JSON body of an ApiRequest, with the encrypt mode set by useEncrypt (the body's "encrypt"
 * number tells the server the same).
 */
public class EncryptedRequestEntity extends StringEntity {
    private final byte mode;

    public EncryptedRequestEntity(String json, byte mode) {
        super(json, ContentType.APPLICATION_JSON);
        this.mode = mode;
    }

    public byte getMode() {
        return mode;
    }
}
