/*
 * Screen that binds a mobile number to the account. The user enters a phone number, a six-digit
 * verification code and, when the launching intent asks for it, a password; the OK button then
 * validates the fields and sends a MobileRegisterAction. The set-password flag from the intent
 * decides in onInitView whether the password field, its strength bars and the taller edit panel
 * are shown, and in validateInputs whether the password is checked. The activity also acts as
 * VerifyCodeView's RequestParams, giving it the phone number and code type. A ProgressTip shows
 * while the request runs and is hidden on both success and failure.
 */
package com.elsavia.pathofexile.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.common.view.ProgressTip;
import com.elsavia.pathofexile.login.action.MobileRegisterAction;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindMobileActivity extends AbsTitleActivity implements VerifyCodeView.RequestParams {
    private EditText phoneEt;
    private EditText passwordEt;
    private VerifyCodeView codeBtn;
    private EditText codeEt;
    private TextView indicateText;
    private View passwordIntensity;
    private ImageView indicatorImage1;
    private ImageView indicatorImage2;
    private ImageView indicatorImage3;
    private View passwordLayout;
    private View editLayout;
    private TextView okBtn;
    /**
     * True only when the set_passpword extra parses as true; onInitView and validateInputs both
     * depend on it already being read.
     */
    private boolean setPassword;
    private ProgressTip progressTip;

    /**
     * Makes all three strength bars visible again, since validateInputs may have hidden them, then
     * colours them from the given color resource ids, which are ids and not color values.
     */
    private void setIndicatorColors(int colorIdx1, int colorIdx2, int colorIdx3) {
        indicatorImage1.setVisibility(View.VISIBLE);
        indicatorImage2.setVisibility(View.VISIBLE);
        indicatorImage3.setVisibility(View.VISIBLE);
        indicatorImage1.setBackgroundColor(getResources().getColor(colorIdx1));
        indicatorImage2.setBackgroundColor(getResources().getColor(colorIdx2));
        indicatorImage3.setBackgroundColor(getResources().getColor(colorIdx3));
    }

    public static void start(Context context, String setPassword) {
        // The flag travels as a string under the key set_passpword, which readIntentData reads
        // back with the same spelling; both places must change together.
        ActivityUtils.startActivity(context, BindMobileActivity.class, new Pair<String, String>("set_passpword", setPassword));
    }


    public static boolean isMobileValid(String mobile) {
        // The whole text must be eleven digits: a leading 1, a second digit from 3 to 8, then nine
        // more digits, so 13000000000 passes and 12000000000 fails on its second digit.
        String regex = "^1[345678][0-9]{9}$";
        return matchesPattern(mobile, regex);
    }

    /**
     * Shows the given message as a toast and returns false on empty text, so callers can stop at
     * the first failing field.
     */
    private boolean checkNotEmpty(String text, int resId) {
        if (!StringUtils.isEmpty(text)) {
            return true;
        } else {
            ToastUtils.show(this, resId);
            return false;
        }
    }

    public static boolean matchesPattern(String str, String regex) {
        // A new Pattern is compiled on each call, and matches() requires the entire string to fit
        // the pattern, not just a part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean checkPhone(Context context, String text) {
        // The null check has to come first because Pattern.matcher throws on null; null, empty and
        // the literal text null get the hint toast, while other text failing the mobile pattern
        // gets the format-error toast.
        if (text != null && !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
            if (isMobileValid(text)) {
                return true;
            } else {
                ToastUtils.show(context, R.string.toast_phone_num_error);
                return false;
            }
        } else {
            ToastUtils.show(context, R.string.reg_hint_phone_num);
            return false;
        }
    }

    private void submit() {
        if (validateInputs()) {
            // The tip is created on the first submit and reused by later ones.
            if (progressTip == null) {
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            bindMobile();
        }
    }

    private void bindMobile() {
        // All three field texts are sent as typed, without trimming, and the password text is read
        // even when its field is hidden.
        MobileRegisterAction action = MobileRegisterAction.newInstance(phoneEt.getText().toString(), passwordEt.getText().toString(), codeEt.getText().toString());
        onNewRequest(RequestHelper.send(this, action, new ResponseHandler<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse data, RawResponse raw) {
                // The tip is hidden first because either outcome ends the wait; on success the
                // activity toasts and closes.
                progressTip.hide();

                ToastUtils.show(BindMobileActivity.this, getString(R.string.bind_success));
                finish();

            }

            @Override
            public void onFailure(AbsResponse data, RawResponse raw, ResultCode status) {
                progressTip.hide();
                // A parsed response body supplies the server's error text; without one the status
                // message from ResultCode is shown.
                if (data == null) {
                    ToastUtils.show(BindMobileActivity.this, status.message);
                } else {
                    ToastUtils.show(BindMobileActivity.this, data.error);
                }
            }
        }));
    }

    private boolean validateInputs() {
        // Checks run in order and the first failure shows its own message and stops, so the user
        // sees one problem at a time; the code must be exactly 6 characters, so 12345 and 1234567
        // both fail.
        if (!checkPhone(this, phoneEt.getText().toString())) {
            return false;
        } else if (!checkNotEmpty(codeEt.getText().toString(), R.string.reg_hint_code_num)) {
            return false;
        } else if (codeEt.getText().toString().length() != 6) {
            ToastUtils.show(this, R.string.toast_code_error);
            return false;
        } else if (setPassword) {
            if (!checkNotEmpty(passwordEt.getText().toString(), R.string.toast_password_error)) {
                return false;
            } else if (passwordEt.getText().toString().length() < 6 || passwordEt.getText().toString().length() > 20) {
                // A password with the wrong length hides the strength bars and shows the error in
                // the indicator text instead of a toast; the next edit brings the bars back
                // through setIndicatorColors.
                indicatorImage1.setVisibility(View.GONE);
                indicatorImage2.setVisibility(View.GONE);
                indicatorImage3.setVisibility(View.GONE);
                indicateText.setText(getString(R.string.reg_password_error));
                return false;
            }

        }
        return true;
    }


    @Override
    public boolean isCaptchaRequired() {
        return true;
    }

    @Override
    public int getCodeType() {
        // Fixed code-type number handed to VerifyCodeView for its code request.
        return 60005;
    }

    @Override
    public String getPhoneNumber() {
        // The phone number for the code request is trimmed, while checkPhone and bindMobile use
        // the text as typed.
        return phoneEt.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the OK button is handled here; other clicks are left to the base class call above.
        switch (view.getId()) {
            case R.id.ok_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        phoneEt = (EditText) contentView.findViewById(R.id.phone_num_et);
        codeEt = (EditText) contentView.findViewById(R.id.code_et);
        passwordEt = (EditText) contentView.findViewById(R.id.password_et);
        passwordLayout = contentView.findViewById(R.id.password_et_layout);
        editLayout = contentView.findViewById(R.id.edit_layout);
        codeBtn = (VerifyCodeView) contentView.findViewById(R.id.code_btn);
        indicateText = (TextView) contentView.findViewById(R.id.password_indicate_txt);
        passwordIntensity = contentView.findViewById(R.id.password_intensity);
        indicatorImage1 = (ImageView) contentView.findViewById(R.id.password_indicate_image1);
        indicatorImage2 = (ImageView) contentView.findViewById(R.id.password_indicate_image2);
        indicatorImage3 = (ImageView) contentView.findViewById(R.id.password_indicate_image3);
        okBtn = (TextView) contentView.findViewById(R.id.ok_btn);
        codeBtn.setRequestParams(this);
        if (setPassword) {
            passwordLayout.setVisibility(View.VISIBLE);
            // The watcher is added only in set-password mode and updates the strength text and
            // bars after every edit.
            passwordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String password = s.toString();
                    // Strong needs 6 or more characters with a letter, a digit and a non-word
                    // character, so abc12! is strong; medium needs 6 or more with any two of
                    // upper, lower, digit and non-word, so abc123 is medium, while abcdef falls
                    // through to the low level.
                    String strongRegex = "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$";
                    String mediumRegex = "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$";
                    String enoughRegex = "^([(0-9)(a-zA-Z)(\\W)]{0,})$";
                    if (matchesPattern(password, strongRegex)) {
                        indicateText.setText(getString(R.string.reg_password_strong));
                        setIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.head_bg_color);
                    } else if (matchesPattern(password, mediumRegex)) {
                        indicateText.setText(getString(R.string.reg_password_default));
                        setIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.text_hint_color);
                    } else if (matchesPattern(password, enoughRegex)) {
                        indicateText.setText(getString(R.string.reg_password_low));
                        setIndicatorColors(R.color.head_bg_color, R.color.text_hint_color, R.color.text_hint_color);
                    }
                    // An empty password also matches the low-level pattern, so this later check
                    // overrides it, painting the bars in the background colour and clearing the
                    // text.
                    if (StringUtils.isEmpty(password)) {
                        setIndicatorColors(R.color.background, R.color.background, R.color.background);
                        indicateText.setText("");
                    }
                }
            });
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
        // The edit panel takes the label height when the password field shows and the panel height
        // when it is hidden, and the strength area follows the password field's visibility.
        ViewGroup.LayoutParams layoutParams = editLayout.getLayoutParams();
        layoutParams.height = passwordLayout.getVisibility() == View.VISIBLE ? (int) getResources().getDimension(R.dimen.login_edit_label_height) : (int) getResources().getDimension(R.dimen.login_panel_height);
        editLayout.setLayoutParams(layoutParams);
        passwordIntensity.setVisibility(passwordLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        setClickable(contentView, R.id.code_btn, R.id.next_btn, R.id.ok_btn);
    }

    @Override
    protected void readIntentData() {
        // Boolean.parseBoolean yields true only for the text true in any letter case; a missing
        // extra or any other text gives false.
        setPassword = Boolean.parseBoolean(getIntent().getStringExtra("set_passpword"));
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_bindmobile_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.bind_title);
    }
}
