/*
 * Request base that fixes the endpoint URL and sets mVersion to 2 for all subclasses.
 */
package com.elsavia.pathofexile.abs;

import com.elsavia.pathofexile.net.ApiRequest;

public class AbsAction extends ApiRequest {
	public AbsAction(int methodGroup) {
		super(methodGroup);
		mRequestUrl = "https://api.example/app/index";
		mVersion = 2;
	}
}
