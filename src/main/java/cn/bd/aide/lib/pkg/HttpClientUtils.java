/*
 * Sets timeouts, buffer size and proxy routing on an Apache HttpClient's shared params object. One
 * method sets fixed connection limits. The other looks at the active network and sets the system
 * default proxy as the client's route, but only on a mobile connection that has a proxy
 * configured; otherwise it removes any proxy set before.
 */
package cn.bd.aide.lib.pkg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientUtils {
    /**
     * Connect timeout is 15 s, read timeout 10 s, socket buffer 8 KB, and the "Expect:
     * 100-continue" handshake is turned off so request bodies are sent at once.
     */
    public static HttpParams configureParams(HttpClient client) {
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * When no proxy applies, the parameter is removed, so a proxy set by an earlier call on this
     * client does not stay in use after the network changes.
     */
    public static void applyProxy(Context context, HttpClient client) {
        HttpParams params = client.getParams();
        if (hasProxyConnection(context)) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            HttpHost httpHost = new HttpHost(proxyHost, proxyPort);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
        } else {
            params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    private static boolean isProxyConfigured() {
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        // A missing host or a port of -1 means no system proxy is set.
        if (proxyHost == null || proxyPort == -1) {
            return false;
        }
        return true;
    }

    /**
     * Only a mobile network with a configured proxy yields true; Wi-Fi, other network types, no
     * active network or no connectivity service all yield false.
     */
    private static boolean hasProxyConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null) {
            return false;
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return isProxyConfigured();
        }
        return false;
    }
}
