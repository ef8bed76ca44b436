/*
 * Thrown by HttpRequester.request when no network reports itself connected.
 */
package cn.bd.aide.lib.http.exception;

public class NetworkDisconnectedException extends Exception {
    public NetworkDisconnectedException(String message) {
        super(message);
    }
}
