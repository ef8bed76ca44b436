/*
 * Receives the string RequestHelper.send returns for each request a LoadAdapter starts.
 */
package com.elsavia.pathofexile.abs;

public interface NewRequestHandleCallback {
    
	public void onNewRequest(String requestId);
    
}
