// Stand-in for the push SDK's IUmengCallback: told the outcome of PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {

	void onSuccess();

	void onFailure(String s, String s1);
}
