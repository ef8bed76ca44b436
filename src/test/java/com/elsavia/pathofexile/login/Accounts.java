package com.elsavia.pathofexile.login;

import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.AccountToken;
import com.elsavia.pathofexile.account.LoginResponse;
import com.elsavia.pathofexile.login.action.LoginWithCodeAction;
import com.elsavia.pathofexile.login.action.PhoneNumAction;
import com.elsavia.pathofexile.login.action.WechatLoginAction;
import com.elsavia.pathofexile.net.ApiRequest;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;

import org.robolectric.RuntimeEnvironment;

import java.util.Random;

/** Accounts the account tests start from, made on the API stand-in with the app's own actions. */
public class Accounts {
    private static LoginResponse response;
    private static ResultCode result;

    public static String newMobile() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers the mobile with the password (SMS code from the stand-in's log); returns the uid. */
    public static int register(String mobile, String password) throws Exception {
        send(PhoneNumAction.newInstance(60004, mobile, false));
        return send(LoginWithCodeAction.newInstance(mobile, password, TestHost.smsCode(mobile, 60004))).uid;
    }

    /** Logs in the stand-in's WeChat account for this code (no mobile, no password). */
    public static AccountToken loginWeChat(String code) throws Exception {
        AccountToken token = AccountToken.fromLoginResponse(send(WechatLoginAction.newInstance(code)));
        AccountManager.getInstance().login(token);
        return token;
    }

    public static void logout() {
        if (AccountManager.getInstance().getAccountToken() != null) {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }

    // Every answer used here fits LoginResponse's keys (uid for registering)
    private static LoginResponse send(ApiRequest request) throws Exception {
        TestHost.api();
        result = null;
        RequestHelper.send(RuntimeEnvironment.getApplication(), request, new ResponseHandler<LoginResponse>() {
            public void onSuccess(LoginResponse r, RawResponse raw) {
                response = r;
                result = ResultCode.OK;
            }

            public void onFailure(LoginResponse r, RawResponse raw, ResultCode code) {
                response = r;
                result = code;
            }
        });
        TestHost.runUntil(() -> result != null);
        if (result != ResultCode.OK) {
            throw new AssertionError("stand-in answered " + result + ": " + response.error);
        }
        return response;
    }
}
