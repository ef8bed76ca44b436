/*
 * Registers a new account from a phone number, an SMS verification code and a password. onInitView
 * binds the form, makes this activity the RequestParams source for VerifyCodeView, and adds a
 * watcher that repaints the three-bar strength meter on every password edit. Tapping next runs
 * validateInput, and only if it passes does submitRegister send LoginWithCodeAction. The screen
 * closes once the server returns a positive uid. The phone helpers and matchesPattern are public
 * static and use no instance state.
 */
package com.elsavia.pathofexile.login;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.common.view.ProgressTip;
import com.elsavia.pathofexile.login.action.LoginWithCodeAction;
import com.elsavia.pathofexile.login.response.RegisterResponse;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AbsTitleActivity implements VerifyCodeView.RequestParams {

	private EditText phoneNumEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private VerifyCodeView verifyCodeView;
	private ImageView passwordIndicator1;
	private ImageView passwordIndicator2;
	private ImageView passwordIndicator3;
	private TextView passwordIndicatorText;
	private TextView nextButton;

	/**
	 * Takes color resource ids, not ARGB values, and paints one bar per id. Making the bars
	 * visible again matters because validateInput hides them when the password length is out of
	 * range.
	 */
	private void setPasswordIndicatorColors(int c1, int c2, int c3) {
		passwordIndicator1.setVisibility(View.VISIBLE);
		passwordIndicator2.setVisibility(View.VISIBLE);
		passwordIndicator3.setVisibility(View.VISIBLE);
		
		passwordIndicator1.setBackgroundColor(getResources().getColor(c1));
		passwordIndicator2.setBackgroundColor(getResources().getColor(c2));
		passwordIndicator3.setBackgroundColor(getResources().getColor(c3));
	}
	
	public static void start(Activity activity) {
		ActivityUtils.startActivity(activity, RegisterActivity.class);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_register_layout;
	}

	@Override
	protected String titleName() {
		return getString(R.string.reg);
	}

	private ProgressTip progressTip;

	private SpannableString spannableHint = null;

	@Override
	protected void onInitView(View view) {
		phoneNumEdit = view.findViewById(R.id.phone_num_et);
		codeEdit = view.findViewById(R.id.code_et);
		passwordEdit = view.findViewById(R.id.password_et);
		verifyCodeView = view.findViewById(R.id.code_btn);
		passwordIndicator1 = view.findViewById(R.id.password_indicate_image1);
		passwordIndicator2 = view.findViewById(R.id.password_indicate_image2);
		passwordIndicator3 = view.findViewById(R.id.password_indicate_image3);
		passwordIndicatorText = view.findViewById(R.id.password_indicate_txt);
		nextButton = view.findViewById(R.id.next_btn);

		// VerifyCodeView gets its phone number, code type and captcha flag from the RequestParams
		// methods at the bottom of this class.
		verifyCodeView.setRequestParams(this);

		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String string = editable.toString();
				
				// Strongest tier: six or more characters with a letter, a digit and a non-word
				// character. For example "abc12!" lands here and all three bars turn gold.
				if (matchesPattern(string, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
					//特强
					passwordIndicatorText.setText(getString(R.string.reg_password_strong));
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.text_high_gold_color,R.color.text_high_gold_color);
				} else if (matchesPattern(string,
						"^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
					//一般
					passwordIndicatorText.setText(getString(R.string.reg_password_default));//密码强度默认
					// Middle tier: six or more characters with any two of upper case, lower case,
					// digit and non-word character. For example "abc123" (lower case plus digit)
					// gets two gold bars and one green.
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.text_high_gold_color,R.color.login_green_bg_color);
				} else if (matchesPattern(string, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
					//弱
					passwordIndicatorText.setText(getString(R.string.reg_password_low));
					// Weak tier: any length made of letters, digits and non-word characters, so
					// "abcdef" or the short "ab1" land here. A string containing "_" matches no
					// tier, so the meter keeps its previous state.
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.login_green_bg_color,R.color.login_green_bg_color);
				}
				// This check must come after the tiers. The empty string matches the weak pattern
				// through {0,}, so this block overrides that result with background-colored bars
				// and an empty label.
				if (StringUtils.isEmpty(string)) {
					setPasswordIndicatorColors(R.color.background,R.color.background,R.color.background);
					passwordIndicatorText.setText("");
				}
			}

		});
		// onClick below acts only on next_btn; any other id goes no further than super.onClick.
		setClickable(view, R.id.code_btn, R.id.next_btn);

	}

	/**
	 * Shows one hint toast for missing input (null, empty, or the text "null" in any case) and a
	 * different toast for a malformed number. Returns true only when isValidPhoneNumber accepts
	 * the number.
	 */
	public static boolean checkPhoneNumber(Context context, String phoneNumber) {
		if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)
				|| "null".equalsIgnoreCase(phoneNumber)) {
			ToastUtils.show(context, R.string.reg_hint_phone_num);
		} else {
			if (!isValidPhoneNumber(phoneNumber)) {
				ToastUtils.show(context, R.string.toast_phone_num_error);
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs exactly 11 digits, starting with 1 and then a digit from 3 to 8. "13812345678" passes;
	 * "12812345678" and the 10-digit "1381234567" fail.
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		Pattern pattern = Pattern
				.compile("^1[345678][0-9]{9}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	private boolean checkNotEmpty(String string, int hintRes) {
		if (StringUtils.isEmpty(string)) {
			ToastUtils.show(this, hintRes);
			return false;
		}
		return true;
	}

	/**
	 * matches() needs the whole input to fit the pattern. The pattern is compiled on every call,
	 * so the watcher compiles up to three patterns per keystroke.
	 */
	public static boolean matchesPattern(String input, String pattern) {
		return Pattern.compile(pattern).matcher(input).matches();
	}

	private void submitRegister() {
		if (validateInput()) {
			if (progressTip == null) {
				progressTip = new ProgressTip(this);
			}
			progressTip.show();
			RequestHelper.send(this,
					LoginWithCodeAction.newInstance(phoneNumEdit.getText().toString(),passwordEdit.getText().toString(),codeEdit.getText().toString()),
					new ResponseHandler<RegisterResponse>() {
						@Override
						public void onSuccess(RegisterResponse content, RawResponse response) {
							if (progressTip != null) {
								progressTip.hide();
							}
							// The error and the uid are checked separately. A response with both
							// shows the error and the success toast, then closes the screen. A
							// response with neither leaves the screen open.
							if (!StringUtils.isEmpty(content.error)){
								ToastUtils.show(RegisterActivity.this,content.error);
							}
							if (content.uid>0){
								ToastUtils.show(RegisterActivity.this,R.string.toast_reg_success);
								finish();
							}
						}

						@Override
						public void onFailure(RegisterResponse content, RawResponse response, ResultCode resultCode) {
							if (progressTip != null) {
								progressTip.hide();
							}
							if (!StringUtils.isEmpty(content.error)){
								ToastUtils.show(RegisterActivity.this,content.error);
							}
						}
					});
		}
	}

	/**
	 * Stops at the first failed check, in this order: phone, non-empty code, code of exactly six
	 * characters, non-empty password, password length 6 to 20. The && means only one toast appears
	 * at a time. A 5- or 21-character password shows no toast: it hides the bars and puts the
	 * error in the meter label, and the next edit replaces it.
	 */
	private boolean validateInput() {
		if (checkPhoneNumber(this, phoneNumEdit.getText().toString())
				&& checkNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num)) {
			if (codeEdit.getText().toString().length() != 6){
				ToastUtils.show(this, R.string.toast_code_error);
				return false;
			}
			if (checkNotEmpty(passwordEdit.getText().toString(), R.string.toast_password_error)) {
				if (passwordEdit.getText().toString().length()<6 || passwordEdit.getText().toString().length()>20){
					passwordIndicator1.setVisibility(View.GONE);
					passwordIndicator2.setVisibility(View.GONE);
					passwordIndicator3.setVisibility(View.GONE);
					passwordIndicatorText.setText(getString(R.string.reg_password_error));
				} else {
					return true;
				}
			}
		}
		return false;
	}

	// ----------------------------------------------------
	// VerifyCodeView.RequestParams
	// ----------------------------------------------------

	@Override
	public boolean isCaptchaRequired() {
		return false;
	}

	@Override
	public int getCodeType() {
		return 60004;
	}

	@Override
	public String getPhoneNumber() {
		// Trims surrounding whitespace before VerifyCodeView uses the number.
		return phoneNumEdit.getText().toString().trim();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()){
			case R.id.next_btn:
				submitRegister();
				break;
		}
	}
}
