/*
 * Shows the account's bound mobile number and links to binding a mobile or changing the password.
 * Each onResume sends UserBindInfoAction. A successful reply is cached in bindInfo and its mobile
 * is written into mobileText. The cached reply then decides what a tap on the phone row does. The
 * password row opens a web page and is only made visible when the stored account token reports
 * pwdStatus as false.
 */
package com.elsavia.pathofexile.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.login.BindMobileActivity;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;

public class PersonalInfoActivity extends AbsTitleActivity {
    private TextView mobileText;

    /**
     * Holds the last successful bind-info reply and stays null until the first request succeeds.
     */
    private UserBindInfoResopne bindInfo;

    public static void start(Context context) {
        ActivityUtils.start(context, PersonalInfoActivity.class);
    }

    @Override
    protected void onInitView(View content) {
        setClickable(this, R.id.user_telephone_layout, R.id.user_modify_password_layout);
        mobileText = (TextView) findViewById(R.id.user_telephone);
        // The row is only shown here; when pwdStatus is true it keeps whatever visibility the
        // layout gives it.
        if(!AccountManager.getInstance().getAccountToken().pwdStatus){
            findViewById(R.id.user_modify_password_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.user_telephone_layout:
                // Taps that arrive before any bind info has loaded are ignored.
                if (bindInfo == null) {
                    return;
                }
                // Only an unbound (empty) mobile leads to the bind screen, which receives the
                // reply's pwdstatus string. When a number is already bound, the tap does nothing.
                if (StringUtils.isEmpty(bindInfo.mobile)) {
                    BindMobileActivity.start(this, bindInfo.pwdstatus);
                }
                break;
            case R.id.user_modify_password_layout:
                WebViewActivity.openPage(this, getString(R.string.user_modify_password), "http://passport.example");
                break;
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_personal_info_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.user_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in onInitView means a number bound on
        // BindMobileActivity appears when the user comes back to this screen.
        requestBindInfo();
    }

    private void requestBindInfo() {
        onNewRequest(RequestHelper.send(this, UserBindInfoAction.create(), new ResponseHandler<UserBindInfoResopne>() {
            @Override
            public void onSuccess(UserBindInfoResopne response, RawResponse rawResponse) {
                bindInfo = response;
                showBindInfo(response);
            }

            @Override
            public void onFailure(UserBindInfoResopne response, RawResponse rawResponse, ResultCode resultCode) {
                // The parsed server error text is preferred. When no reply body was parsed, the
                // result code's own message is toasted instead.
                if (response != null) {
                    ToastUtils.show(PersonalInfoActivity.this, response.error);
                } else {
                    ToastUtils.show(PersonalInfoActivity.this, resultCode.message);
                }
            }
        }));
    }

    private void showBindInfo(UserBindInfoResopne response) {
        // An empty mobile is shown as a blank label.
        mobileText.setText(StringUtils.isEmpty(response.mobile) ? "" : response.mobile);
    }

}
