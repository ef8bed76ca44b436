/*
 * Hooks that execute calls once a response arrives and again after a 200 reply has been processed.
 */
package cn.bd.aide.lib.http;

public interface RequestCallback {
    public void onStart();
    
    public void onSuccess();
}
