/*
 * Runs each ApiRequest on a shared pool of daemon threads. It turns the request into a JSON
 * entity, posts it with HttpRequester, parses a 200 body into the class given by the handler's
 * type argument, and maps the outcome to a ResultCode. The outcome is posted to the main looper
 * and dropped unless its tag is still pending, so cancel stops delivery but not the HTTP call. On
 * failure the handler still gets a response object whose error holds the server's text or the
 * ResultCode's message.
 */
package com.elsavia.pathofexile.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bd.aide.lib.http.HttpRequester;
import cn.bd.aide.lib.http.RequestData;
import cn.bd.aide.lib.http.exception.CallbackException;
import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;

import com.elsavia.pathofexile.abs.AbsResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ApiRequests off the main thread and answers their handlers on the main thread. The answer
 * is {"code": 0 or a ResultCode code, "error": text, ...the response's keys}.
 */
public class ApiTask<T extends AbsResponse> {
    /**
     * System property: when set (e.g. http://localhost:8080) it replaces the scheme, host and port
     * of every request URL.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. Being daemon
     * threads, they do not keep the process alive.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Tags of requests whose answer is still to be delivered.
     */
    private final Set<String> pending = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Returns the request's tag, or null when there is no request to send.
     */
    public String execute(final Context context, final ApiRequest request, final ResponseHandler<?> handler) {
        if (request == null) {
            return null;
        }
        // The tag goes into pending before the task is queued, so the check in deliver finds it
        // unless cancel removes it first.
        final String tag = UUID.randomUUID().toString();
        pending.add(tag);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                EncryptedRequestEntity entity = null;
                RawResponse raw = null;
                AbsResponse response = null;
                ResultCode result;
                try {
                    entity = request.toEntity();
                    RequestData data = new RequestData();
                    data.setEntity(entity);
                    raw = (RawResponse) HttpRequester.getInstance().post(context, requestUrl(request), data, RawResponse.class);
                    // Any status other than 200 is a failure, and the body is not parsed.
                    if (raw.getStatusCode() != HttpStatus.SC_OK) {
                        result = ResultCode.HTTP_STATUS_ERROR;
                    } else {
                        JSONObject json = new JSONObject(new String(raw.getBody(), "UTF-8"));
                        response = responseType(handler).newInstance();
                        // The response parses the whole body first. The code key then picks the
                        // ResultCode, with a missing code read as 0, so a 200 with a nonzero code
                        // still fails.
                        response.onParse(json);
                        result = ResultCode.fromCode(json.optInt("code"));
                    }
                } catch (NetworkDisconnectedException e) {
                    result = ResultCode.NETWORK_DISCONNECTED;
                } catch (IOException | CallbackException e) {
                    e.printStackTrace();
                    result = ResultCode.NETWORK_ERROR;
                } catch (JSONException | InstantiationException | IllegalAccessException | RuntimeException e) {
                    e.printStackTrace();
                    response = null;
                    result = ResultCode.JSON_PARSE_ERROR;
                }
                if (result != ResultCode.OK) {
                    // Every failure reaches the handler with a response carrying its text
                    try {
                        if (response == null) {
                            response = responseType(handler).newInstance();
                        }
                    } catch (InstantiationException | IllegalAccessException e) {
                        // Falls back to the base class when the handler's type cannot be built.
                        response = new AbsResponse();
                    }
                    // Text the server put in error is kept. Only a missing or empty error gets the
                    // ResultCode's message.
                    if (response.error == null || response.error.length() == 0) {
                        response.error = result.message;
                    }
                }
                deliver(tag, handler, entity, raw, response, result);
            }
        });
        return tag;
    }

    /**
     * Cancels the requests with these tags: their answers are dropped.
     */
    public void cancel(String... tags) {
        for (String tag : tags) {
            if (tag != null) {
                pending.remove(tag);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void deliver(final String tag, final ResponseHandler handler, final EncryptedRequestEntity entity,
                         final RawResponse raw, final AbsResponse response, final ResultCode result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // remove returns false for a cancelled tag, so a cancelled request reaches no
                // callback. The removal also clears the tag once its answer is delivered.
                if (!pending.remove(tag) || handler == null) {
                    return;
                }
                if (result == ResultCode.OK) {
                    handler.onSuccess(response, raw);
                } else {
                    handler.onFailure(response, raw, result);
                }
                // onFinish follows either outcome. entity or raw may be null when the failure came
                // before they were made.
                handler.onFinish(entity, raw);
            }
        });
    }

    // The type argument the handler's class gives ResponseHandler; AbsResponse when there is none
    @SuppressWarnings("unchecked")
    private static Class<? extends AbsResponse> responseType(ResponseHandler<?> handler) {
        if (handler != null) {
            Class<?> c = handler.getClass();
            // Climbs to the class that directly extends ResponseHandler. For example, for an
            // anonymous new ResponseHandler<MyResponse>(){...}, that class's generic superclass
            // gives MyResponse.
            while (c.getSuperclass() != ResponseHandler.class) {
                c = c.getSuperclass();
            }
            Type type = c.getGenericSuperclass();
            // A raw ResponseHandler, or a type variable as its argument, falls back to
            // AbsResponse.
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<? extends AbsResponse>) argument;
                }
            }
        }
        return AbsResponse.class;
    }

    private static String requestUrl(ApiRequest request) {
        String url = request.mRequestUrl;
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && base.length() > 0) {
            int path = url.indexOf('/', url.indexOf("://") + 3);
            // The trailing slash is dropped because the path part already starts with one.
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            url = path >= 0 ? base + url.substring(path) : base;
        }
        return url;
    }
}
