/*
 * Carries the headers and the optional body entity that execute copies onto an outgoing request.
 * headers is protected with no setter here; null means no extra headers are added.
 */
package cn.bd.aide.lib.http;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class RequestData {
    protected List<Header> headers;
    protected HttpEntity entity;

    public List<Header> getHeaders() {
        return headers;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
