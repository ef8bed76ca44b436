/*
 * Holds a reply's status code, headers and raw body as HttpRequester.execute fills them in.
 * complete is an empty hook that a subclass can override to process the body after it is set.
 */
package cn.bd.aide.lib.http;

import cn.bd.aide.lib.http.exception.CallbackException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ResponseData {
    protected int statusCode;
    protected List<Header> headers;
    protected byte[] body;

    /**
     * Called only after a 200 reply's body has been set; the default does nothing.
     */
    public void complete() throws CallbackException {
    }
    
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void addHeader(String name, String value) {
        // The list is created on the first add, so it stays null for a reply that carried no
        // headers.
        if (headers == null) {
            headers = new LinkedList<Header>();
        }
        headers.add(new BasicHeader(name, value));
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
