package cn.bd.aide.lib.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * One client per request: close() releases its connections.
 */
public class HttpClientWrapper {
    private final CloseableHttpClient client;

    private HttpClientWrapper(CloseableHttpClient client) {
        this.client = client;
    }

    /**
     * timeout (ms) is used for connecting, for waiting on data and for getting a connection.
     */
    public static HttpClientWrapper create(int timeout) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout)
                .setSocketTimeout(timeout)
                .setConnectionRequestTimeout(timeout)
                .build();
        return new HttpClientWrapper(HttpClientBuilder.create().setDefaultRequestConfig(config).build());
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() throws IOException {
        client.close();
    }
}
