/*
 * Login screen offering username and password login plus QQ and WeChat sign-in. Password login
 * validates both fields, sends a LoginAction and on success builds an AccountToken from the
 * response. QQ and WeChat each open their own activity with request codes 1 and 2, whose results
 * come back through onActivityResult and are turned into a LoginResponse and then a token. Each
 * successful path ends in finishWithToken, which logs the token into AccountManager, returns it to
 * the caller as the token extra with RESULT_OK and closes the screen.
 */
package com.elsavia.pathofexile.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.AccountToken;
import com.elsavia.pathofexile.account.LoginBaseResponse;
import com.elsavia.pathofexile.account.LoginResponse;
import com.elsavia.pathofexile.common.view.ProgressTip;
import com.elsavia.pathofexile.login.action.LoginAction;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;

public class LoginActivity extends AbsTitleActivity {
    private EditText usernameEt;
    private EditText passwordEt;
    private TextView loginBtn;
    private TextView phoneFastLoginBtn;
    private TextView forgetPasswordBtn;
    private ImageView visibilityBtn;
    private LinearLayout qqLoginBtn;
    private ProgressTip progressTip;

    /**
     * Starts true to match the masked password field; togglePasswordVisibility flips it on each
     * tap.
     */
    private boolean passwordHidden = true;

    private void login() {
        if (validateForm()) {
            LoginAction action = LoginAction.newInstance(usernameEt.getText().toString(), passwordEt.getText().toString());
            onNewRequest(RequestHelper.send(this, action, new ResponseHandler<LoginBaseResponse>() {
                @Override
                public void onSuccess(LoginBaseResponse data, RawResponse raw) {
                    // AccountManager.login runs here and again inside finishWithToken, each time
                    // with a token built from the same mLogin response.
                    AccountManager.getInstance().login(AccountToken.fromLoginResponse(data.mLogin));
                    finishWithToken(AccountToken.fromLoginResponse(data.mLogin));
                }

                @Override
                public void onFailure(LoginBaseResponse data, RawResponse raw, ResultCode status) {
                    // A non-empty server error is preferred; a null body or empty error falls back
                    // to the status message.
                    if (data != null && !TextUtils.isEmpty(data.error)) {
                        ToastUtils.show(LoginActivity.this, data.error);
                    } else {
                        ToastUtils.show(LoginActivity.this, status.message);
                    }
                }
            }));
        }
    }

    /**
     * Used on the WeChat path: it builds a LoginResponse from the returned values, including
     * avatar and password status, which the QQ path leaves at their defaults. The progress tip it
     * shows is hidden only in onDestroy.
     */
    private void saveLoginInfo(int uid, String username, String token, String popinfo, String avatar, boolean pwdstatus) {
        if (progressTip == null) {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.uid = uid;
        loginResponse.nickname = username;
        loginResponse.token = token;
        loginResponse.popinfo = popinfo;
        loginResponse.avatar = avatar;
        loginResponse.pwdstatus = pwdstatus;
        finishWithToken(AccountToken.fromLoginResponse(loginResponse));
    }


    private boolean checkNotEmpty(String text, int resId) {
        if (!StringUtils.isEmpty(text)) {
            return true;
        } else {
            ToastUtils.show(this, resId);
            return false;
        }
    }

    private boolean validateForm() {
        // The && stops at the first empty field, so an empty username produces only the username
        // toast.
        return checkNotEmpty(usernameEt.getText().toString(), R.string.login_username_error_not_empty)
                && checkNotEmpty(passwordEt.getText().toString(), R.string.login_password_not_empty);
    }

    private void togglePasswordVisibility() {
        // When the password is hidden it switches to plain text, and when shown it switches back
        // to masking; the flag and icon are then updated to the new state.
        passwordEt.setTransformationMethod(
                passwordHidden
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
        passwordHidden = !passwordHidden;
        visibilityBtn.setImageResource(passwordHidden
                ? R.drawable.login_password_hide
                : R.drawable.login_password_show);
        // Moves the cursor to the end so typing goes on after the last character once the display
        // mode changes.
        passwordEt.setSelection(passwordEt.getText().length());

    }

    private void openQqLogin() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, LoginWebQQActivity.class);
        // Request code 1 must match the QQ case in onActivityResult, and code 2 below the WeChat
        // case.
        startActivityForResult(intent, 1);
    }

    private void openWeChatLogin() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, WeChatLoginActivity.class);
        startActivityForResult(intent, 2);
    }

    protected void finishWithToken(AccountToken token) {
        AccountManager.getInstance().login(token);

        Intent intent = new Intent();
        // Sending the token as an intent extra compiles only because AccountToken is Serializable
        // or Parcelable.
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void isShowActionText(boolean isShow, String text) {
        super.isShowActionText(isShow, text);
        // After the base class shows the action text, its background is replaced with the rounded
        // rectangle drawable.
        mActionText.setBackgroundResource(R.drawable.bg_round_search_rect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    LoginResponse loginResponse = new LoginResponse();
                    // These extra keys match the ones LoginWebQQActivity sets; a missing uid
                    // becomes 0, and any non-OK result, including the web page's cancel, shows the
                    // QQ failure toast.
                    loginResponse.nickname = data.getExtras().getString("username");
                    loginResponse.popinfo = data.getExtras().getString("popinfo");
                    loginResponse.token = data.getExtras().getString("access_token");
                    loginResponse.uid = data.getExtras().getInt("uid", 0);
                    finishWithToken(AccountToken.fromLoginResponse(loginResponse));
                } else {
                    ToastUtils.show(this, R.string.login_qq_failure);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    int uid = data.getExtras().getInt("uid", 0);
                    String username = data.getExtras().getString("username");
                    String accessToken = data.getExtras().getString("access_token");
                    String popinfo = data.getExtras().getString("popinfo");
                    // Even with RESULT_OK, an empty access token counts as failure; avatar and
                    // pwdstatus are read straight from the intent, with pwdstatus defaulting to
                    // false.
                    if (!StringUtils.isEmpty(accessToken)) {
                        saveLoginInfo(uid, username, accessToken, popinfo,
                                data.getStringExtra("avatar"), data.getBooleanExtra("pwdstatus", false));
                    } else {
                        ToastUtils.show(this, R.string.login_wechat_failure);
                    }
                } else {
                    ToastUtils.show(this, R.string.login_wechat_failure);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.visable_btn:
                togglePasswordVisibility();
                break;
            case R.id.login_btn:
                login();
                break;
            // Both the fast-login button and the header action button open RegisterActivity.
            case R.id.phone_fast_login_btn:
                RegisterActivity.start(this);
                break;
            case R.id.foget_psw_btn:
                RetrievePasswordConfirmActivity.start(this);
                break;
            case R.id.qq_login_btn:
                openQqLogin();
                break;
            case R.id.wechat_login_btn:
                openWeChatLogin();
                break;
            case R.id.head_action_btn:
                RegisterActivity.start(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tip exists only if the WeChat path ran saveLoginInfo, hence the null check.
        if (progressTip != null) {
            progressTip.hide();
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.login);
    }

    @Override
    protected void onInitView(View contentView) {
        usernameEt = (EditText) contentView.findViewById(R.id.passport_name_et);
        passwordEt = (EditText) contentView.findViewById(R.id.psw_et);
        loginBtn = (TextView) contentView.findViewById(R.id.login_btn);
        phoneFastLoginBtn = (TextView) contentView.findViewById(R.id.phone_fast_login_btn);
        forgetPasswordBtn = (TextView) contentView.findViewById(R.id.foget_psw_btn);
        visibilityBtn = (ImageView) contentView.findViewById(R.id.visable_btn);
        qqLoginBtn = (LinearLayout) contentView.findViewById(R.id.qq_login_btn);
        // Shows the header action text with the registration label; its clicks arrive as
        // head_action_btn.
        isShowActionText(true, getString(R.string.reg));
        setClickable(contentView, R.id.passport_name_et, R.id.psw_et, R.id.login_btn, R.id.phone_fast_login_btn, R.id.wechat_login_btn, R.id.foget_psw_btn, R.id.head_action_btn, R.id.visable_btn, R.id.qq_login_btn);
    }
}
