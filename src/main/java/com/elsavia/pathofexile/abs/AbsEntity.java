/*
 * Entity contract: holds a typed response and parses its fields from it.
 */
package com.elsavia.pathofexile.abs;

public interface AbsEntity<Response extends AbsResponse> {
	
	Response getResponse();
	
	void onParse(Response response);
	
	void setResponse(Response response);
	
}
