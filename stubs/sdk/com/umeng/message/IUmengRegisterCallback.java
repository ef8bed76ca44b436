// Stand-in for the push SDK's IUmengRegisterCallback: told the outcome of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String s, String s1);
}
