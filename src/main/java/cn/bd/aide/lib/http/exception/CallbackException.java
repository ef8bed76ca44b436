/*
 * Checked exception that ResponseData.complete may throw and HttpRequester passes back to its
 * callers.
 */
package cn.bd.aide.lib.http.exception;

public class CallbackException extends Exception {
    public CallbackException() {

    }
}
