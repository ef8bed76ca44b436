/*
 * Resets a forgotten password from a phone number, an SMS verification code and a new password.
 * The bindings, strength-meter watcher and validation order match RegisterActivity, and
 * VerifyCodeView reads the phone number and code type from this activity through RequestParams.
 * The ok button validates the form and sends ResetPasswordAction; the screen closes only when the
 * server answers without an error. The email button opens an UnbindDialog and leaves the form
 * fields untouched.
 */
package com.elsavia.pathofexile.login;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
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
import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.common.view.ProgressTip;
import com.elsavia.pathofexile.login.action.ResetPasswordAction;
import com.elsavia.pathofexile.login.unbind.UnbindDialog;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetrievePasswordConfirmActivity extends AbsTitleActivity implements
		VerifyCodeView.RequestParams {

	private EditText phoneNumEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private VerifyCodeView verifyCodeView;
	private ImageView passwordIndicator1;
	private ImageView passwordIndicator2;
	private ImageView passwordIndicator3;
	private TextView passwordIndicatorText;
	private TextView emailButton;
	private TextView okButton;

	/**
	 * Takes color resource ids, not ARGB values. Making the bars visible again undoes the hiding
	 * done by validateInput for an out-of-range password length.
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
		ActivityUtils.startActivity(activity, RetrievePasswordConfirmActivity.class);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_retrieve_confirm_layout;
	}

	@Override
	protected String titleName() {
		return getString(R.string.retrieve_title);
	}

	@Override
	protected void onInitView(View view) {
		phoneNumEdit = view.findViewById(R.id.phone_num_et);
		codeEdit = view.findViewById(R.id.code_et);
		passwordEdit = view.findViewById(R.id.password_et);
		okButton = view.findViewById(R.id.ok_btn);
		emailButton = view.findViewById(R.id.email_btn);
		verifyCodeView = view.findViewById(R.id.code_btn);
		passwordIndicator1 = view.findViewById(R.id.password_indicate_image1);
		passwordIndicator2 = view.findViewById(R.id.password_indicate_image2);
		passwordIndicator3 = view.findViewById(R.id.password_indicate_image3);
		passwordIndicatorText = view.findViewById(R.id.password_indicate_txt);


		// Must run before the code button is used, since VerifyCodeView asks this activity for the
		// phone number and code type.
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
				// character. For example "pass9#" gives three gold bars.
				if (matchesPattern(string, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
					//特强
					passwordIndicatorText.setText(getString(R.string.reg_password_strong));
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.text_high_gold_color,R.color.text_high_gold_color);
				} else if (matchesPattern(string,
						"^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
					//一般
					passwordIndicatorText.setText(getString(R.string.reg_password_default));//密码强度默认
					// Middle tier: six or more characters with any two of upper case, lower case,
					// digit and non-word character. For example "abc123" gives two gold bars and
					// one green.
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.text_high_gold_color,R.color.login_green_bg_color);
				} else if (matchesPattern(string, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
					//弱
					passwordIndicatorText.setText(getString(R.string.reg_password_low));
					// Weak tier: any length of letters, digits and non-word characters, such as
					// "abcdef" or "ab1". Input containing "_" matches no tier and the meter stays
					// as it was.
					setPasswordIndicatorColors(R.color.text_high_gold_color,R.color.login_green_bg_color,R.color.login_green_bg_color);
				}
				// This check comes last because the empty string also matches the weak pattern. It
				// overrides that result with background-colored bars and no label.
				if (StringUtils.isEmpty(string)) {
					setPasswordIndicatorColors(R.color.background, R.color.background, R.color.background);
					passwordIndicatorText.setText("");
				}
			}
		});

		// Both ids are handled in onClick below.
		setClickable(view, R.id.ok_btn,R.id.email_btn);


	}

	/**
	 * Returns true only for a number isValidPhoneNumber accepts. Missing input (null, empty or
	 * "null" in any case) and a malformed number each get their own toast.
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
	 * Eleven digits: 1, then 3 to 8, then nine more. "15912345678" passes; "10912345678" fails on
	 * its second digit.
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
	 * The whole input must match, and the pattern is compiled again on every call.
	 */
	public static boolean matchesPattern(String input, String pattern) {
		return Pattern.compile(pattern).matcher(input).matches();
	}

	/**
	 * Created on the first submit and reused after that; both response callbacks hide it.
	 */
	private ProgressTip progressTip;

	private void submitReset() {
		if (validateInput()) {
			if (progressTip == null) {
				progressTip = new ProgressTip(this);
			}
			progressTip.show();
			// By this point validateInput has required exactly six characters. The code is sent as
			// an int, so "012345" arrives as 12345.
			RequestHelper.send(this,
					ResetPasswordAction.newInstance(phoneNumEdit.getText().toString(),
							passwordEdit.getText().toString(),
							Integer.parseInt(codeEdit.getText().toString())),
					new ResponseHandler<AbsResponse>() {
						@Override
						public void onSuccess(AbsResponse content, RawResponse response) {
							if (progressTip != null) {
								progressTip.hide();
							}
							// Closes only after the success toast; a server error leaves it open
							// for another try.
							if (!StringUtils.isEmpty(content.error)) {
								ToastUtils.show(RetrievePasswordConfirmActivity.this, content.error);
							} else {
								ToastUtils.show(RetrievePasswordConfirmActivity.this, R.string.retrieve_password_success);
								finish();
							}
						}

						@Override
						public void onFailure(AbsResponse content, RawResponse response, ResultCode resultCode) {
							if (progressTip != null) {
								progressTip.hide();
							}
							// When there is no body, or no error message in it, the toast falls
							// back to the message on resultCode.
							if (content != null && !StringUtils.isEmpty(content.error)) {
								ToastUtils.show(RetrievePasswordConfirmActivity.this, content.error);
							} else {
								ToastUtils.show(RetrievePasswordConfirmActivity.this, resultCode.message);
							}
						}
					});
		}
	}

	/**
	 * Checks run in this order and stop at the first failure: phone, non-empty code, six-character
	 * code, non-empty password, length 6 to 20. A password outside that range shows no toast. It
	 * hides the bars and writes the error into the meter label, which the next edit replaces.
	 */
	private boolean validateInput() {
		if (checkPhoneNumber(this, phoneNumEdit.getText().toString())
				&& checkNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num)) {
			if (codeEdit.getText().toString().length() != 6) {
				ToastUtils.show(this, R.string.toast_code_error);
				return false;
			}
			if (checkNotEmpty(passwordEdit.getText().toString(), R.string.toast_password_error)) {
				if (passwordEdit.getText().toString().length()<6 || passwordEdit.getText().toString().length()>20) {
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
		return 60011;
	}

	@Override
	public String getPhoneNumber() {
		// Returned as typed, without trimming.
		return phoneNumEdit.getText().toString();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()){
			case R.id.ok_btn:
				submitReset();
				break;
			case R.id.email_btn:
				new UnbindDialog(this,2,this).show();
				break;
		}
	}
}
