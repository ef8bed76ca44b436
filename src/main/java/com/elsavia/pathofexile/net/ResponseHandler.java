package com.elsavia.pathofexile.net;

import com.elsavia.pathofexile.abs.AbsResponse;

/**
 * Answer to one ApiTask request, on the main thread. T (the subclass's type argument) is the
 * class the body is parsed into. onFinish follows onSuccess or onFailure.
 */
public abstract class ResponseHandler<T extends AbsResponse> {

    public abstract void onSuccess(T response, RawResponse rawResponse);

    /**
     * response carries the server's error text on a server error code, else the ResultCode's
     * message (no network, HTTP error, bad JSON).
     */
    public void onFailure(T response, RawResponse rawResponse, ResultCode resultCode) {
    }

    public void onFinish(EncryptedRequestEntity requestEntity, RawResponse rawResponse) {
    }
}
