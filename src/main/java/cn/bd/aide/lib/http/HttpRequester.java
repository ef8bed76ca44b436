/*
 * Sends one GET or POST through HttpClientWrapper, but only after finding a network that reports
 * itself connected, and returns the reply as a ResponseData or a subclass of it. The public
 * request and post methods first ask ConnectivityManager for a connected network and throw
 * NetworkDisconnectedException when none is found. Otherwise execute builds the request from a
 * RequestData's entity and headers. It then copies the status, the headers and, for a 200 reply
 * only, the body into a freshly created response object, and runs that object's complete hook. The
 * class is used through the lazily created singleton from getInstance.
 */
package cn.bd.aide.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.http.exception.CallbackException;
import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two concurrent first
     * calls from making two instances.
     */
    private static HttpRequester instance;

    /**
     * Fallback response type that execute instantiates when the caller passes a null class; if
     * this is also null, a plain ResponseData is used.
     */
    private Class<? extends ResponseData> responseClass;
    private String encoding = "";
    /**
     * Passed to HttpClientWrapper.create for every request; it starts at zero.
     */
    private int timeout;
    private int retryCount = 3;

    private HttpRequester() {
    }

    /**
     * Returns the first entry of getAllNetworkInfo that reports isConnected, or null when none
     * does or context is null; request treats null as offline.
     */
    private NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo activeNetwork = null;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            for (NetworkInfo curNetworkInfo : allNetworkInfo) {
                if (curNetworkInfo.isConnected()) {
                    activeNetwork = curNetworkInfo;

                    break;
                }
            }
        }

        return activeNetwork;
    }

    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }

        return instance;
    }

    // Sends the request and fills a response object of the given (or default) class
    private ResponseData execute(String apiUrl, RequestData requestData, String method, RequestCallback callback, Class<? extends ResponseData> clz) throws IOException, CallbackException {
        ResponseData response = null;
        HttpUriRequest request = null;
        HttpClientWrapper httpClient = null;

        try {
            // Picks the response type in order: the per-call class, then responseClass, then plain
            // ResponseData. A chosen class needs an accessible no-argument constructor, otherwise
            // newInstance fails and the error is rethrown as IllegalArgumentException before any
            // request is built.
            if (clz != null) {
                response = clz.newInstance();
            } else if (responseClass != null) {
                response = responseClass.newInstance();
            } else {
                LogUtils.error(getClass().getSimpleName(), "responseClass is null");
                response = new ResponseData();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }

        try {
            // Method names are matched case-sensitively, so "post" or "get" in lower case reach
            // the else branch and throw.
            if ("POST".equals(method)) {
                request = new HttpPost(apiUrl);

                // 设置参数
                HttpEntity httpEntity = requestData.getEntity();
                if (httpEntity != null) {
                    ((HttpPost) request).setEntity(httpEntity);
                }
            } else if ("GET".equals(method)) {
                request = new HttpGet(apiUrl);
            } else {
                throw new IllegalArgumentException("unsupported method: " + method);
            }

            httpClient = HttpClientWrapper.create(timeout);
            List<Header> httpHeaders = requestData.getHeaders();
            if (httpHeaders != null) {
                for (Header httpHeader : httpHeaders) {
                    request.setHeader(httpHeader);
                }
            }

            HttpResponse httpResponse = httpClient.execute(request);
            // onStart fires only after the server has already answered, so it marks the start of
            // response handling rather than of the network call.
            if ((httpResponse != null) && (callback != null)) {
                callback.onStart();
            }

            // 核对返回消息
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Status and headers are recorded for every status code, so a caller can inspect a
            // non-200 reply even though its body stays null.
            response.setStatusCode(statusCode);
            Header[] headers = httpResponse.getAllHeaders();
            for (Header h : headers) {
                response.addHeader(h.getName(), h.getValue());
            }

            // Only 200 reads the body and runs complete. Any other code, including other 2xx codes
            // such as 204, returns a response with status and headers but no body, and complete is
            // not called.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                byte[] body = EntityUtils.toByteArray(entity);
                response.setBody(body);
                
                // complete runs after setBody, so a subclass can parse the body there. A
                // CallbackException thrown from it reaches the caller, and onSuccess is then
                // skipped.
                response.complete();

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                LogUtils.error(getClass().getSimpleName(), "server error: statusCode=" + statusCode);
            }

        } finally {
            // Runs whether or not the steps above throw; on success the body has already been
            // copied into a byte array, so aborting and closing here loses nothing.
            if (request != null) {
                request.abort();
            }

            if (httpClient != null) {
                httpClient.close();
            }
        }

        return response;
    }

    /**
     * Shorthand for request with the method fixed to POST.
     */
    public ResponseData post(Context context, String apiUrl, RequestData requestData, Class<? extends ResponseData> clz) throws NetworkDisconnectedException, CallbackException, IOException {
        return request(context, apiUrl, requestData, "POST", clz);
    }

    public ResponseData request(Context context, String apiUrl, RequestData requestData, String method, Class<? extends ResponseData> rspClz) throws NetworkDisconnectedException, CallbackException, IOException {
        ResponseData response = null;

        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo == null) {
            throw new NetworkDisconnectedException("Network Disconnected!");
        } else {
            // No callback is passed on this path, so onStart and onSuccess are not called for
            // requests made through request or post.
            response = execute(apiUrl, requestData, method, null, rspClz);
        }

        return response;
    }
}
