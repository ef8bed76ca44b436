/*
 * Wraps a button that requests a verification code and then counts down before allowing another
 * request. A click reads the phone number, code type and captcha flag from the RequestParams set
 * by the caller, checks the number, and sends a PhoneNumAction through RequestHelper. On success
 * it notifies the CodeRequestListener, then starts a handler-driven countdown from 120 that
 * disables the button and rewrites its text each second. The button's click listener is first
 * attached in onFinishInflate, and setRequestParams must be called before clicks do anything.
 */
package com.elsavia.pathofexile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.common.view.ProgressTip;
import com.elsavia.pathofexile.login.action.PhoneNumAction;
import com.elsavia.pathofexile.login.response.GetRegisterMobileCodeRespone;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码控件，用于获取验证码
 */
public class VerifyCodeView extends LinearLayout {

	public static int defaultCount = 0;
	
	public interface CodeRequestListener{
		/**
		 * 请求验证码成功的回调函数
		 */
		public void onCodeRequestSuccess();
		
		/**
		 * 开始计时后的回调
		 */
		public void onCountDownStarted();
	}
	
	public interface RequestParams{
		
		/**
		 * 指定手机号码
		 */
		public String getPhoneNumber();
		
		/**
		 * 指定类型
		 */
		public int getCodeType();
		
		/**
		 * 请求验证码的时候是否需要验证码
		 */
		public boolean isCaptchaRequired();
	}

    private TextView verifyButton;
    private CodeRequestListener codeRequestListener;
    private RequestParams requestParams;
    private String phoneNumber;
    private int codeType;
    private boolean withCaptcha;
    private Context context;
	
    public VerifyCodeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_vericode_layout, this, true);
        this.context = context;
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_vericode_layout, this, true);
        this.context = context;
    }

    /**
     * Zero or below restores the clickable button with its default text, color and background; a
     * positive count removes the click listener, so taps do nothing, and shows the count through a
     * format string resource.
     */
    private void updateCountDown(int countDown){
    	if(countDown <= 0){
    		verifyButton.setOnClickListener(new SendCodeClickListener());
    		verifyButton.setText(R.string.reg_get_code_txt);
    		verifyButton.setTextColor(getResources().getColor(R.color.head_bg_color));
    		verifyButton.setBackgroundResource(R.drawable.bg_round_white_rect);
    	}else{
    		verifyButton.setOnClickListener(null);
    		String countString = String.valueOf(countDown); 
    		String countDownText = String.format(getResources().getString(R.string.reg_phone_count_down), countString);
    		SpannableString tipString = new SpannableString(countDownText);
    		verifyButton.setText(tipString);
    	}
    }
    
    private class SendCodeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {			
			// Without request params a click does nothing; the three values are read fresh on each
			// click, so changes in the caller take effect on the next request.
			if(requestParams != null){
				phoneNumber = requestParams.getPhoneNumber();
				codeType = requestParams.getCodeType();
				withCaptcha = requestParams.isCaptchaRequired();
				getVerificationCode();
			}
		}
    }
    
    /**
     * Empty input shows the given hint, a number failing isValidPhone shows the format error, and
     * only a number passing both checks returns true.
     */
    private boolean validatePhone(String phoneNumber, int hintRes){
    	boolean ret = false;
    	if(StringUtils.isEmpty(phoneNumber)){
    		ToastUtils.show(context, hintRes);
    	}else if(!isValidPhone(this.phoneNumber)){
    		ToastUtils.show(context, R.string.reg_phone_number_validate_error);
    	}else{
    		ret = true;
    	}
    	return ret;
    }
    
    private ProgressTip progressTip = null;
    private int countDown = 0;
    /**
     * Created on the thread that builds the view; it only posts countDownRunnable, so
     * handleMessage has nothing to do.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		}
    };
    
    private Runnable countDownRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Each tick shows the current value before decrementing: starting from 120, the button
			// shows 120 down to 1 a second apart and is restored at 0. One more tick at -1
			// restores it again and ends the chain.
			updateCountDown(countDown);
			if(countDown-- >=0){
				handler.postDelayed(countDownRunnable, 1000);
			}
		}
	};

    
    private void getVerificationCode(){
    	if(validatePhone(phoneNumber, R.string.reg_hint_phone_num)){
    		// The progress tip is made once and reused for later requests.
    		if(progressTip == null){
    			progressTip = new ProgressTip(context);
    		}
    		// The request is sent, and the tip shown, only for a positive code type.
    		if(codeType > 0){
    			progressTip.show();
    			PhoneNumAction action = PhoneNumAction.newInstance(codeType, phoneNumber, withCaptcha);
    			RequestHelper.send(getContext(), action, new ResponseHandler<GetRegisterMobileCodeRespone>() {

					@Override
					public void onSuccess(GetRegisterMobileCodeRespone t,RawResponse raw) {
						if(progressTip != null){
		            		progressTip.hide();
		            	}
		            	// A success reply may still carry an error text, which is shown without
		            	// stopping the countdown.
		            	if(!StringUtils.isEmpty(t.error)){
		            		ToastUtils.show(VerifyCodeView.this.getContext(), t.error);
		            	}
		            	if(codeRequestListener != null){
		            		codeRequestListener.onCodeRequestSuccess();
		            	}
			            countDown = 120;
						// Removing pending callbacks first keeps only one countdown chain running,
						// so a second successful request restarts the count instead of ticking
						// twice per second.
						handler.removeCallbacks(countDownRunnable);
						handler.postDelayed(countDownRunnable, 10);
						if(codeRequestListener != null){
		            		codeRequestListener.onCountDownStarted();
		            	}

					}
					
					@Override
					public void onFailure(GetRegisterMobileCodeRespone t,RawResponse raw, ResultCode code) {
						if(progressTip != null){
		            		progressTip.hide();
		            	}
						// With no parsed reply the result code's message is shown, otherwise the
						// reply's own error text.
						if(t == null){
							ToastUtils.show(VerifyCodeView.this.getContext(), code.message);
						}else{
							ToastUtils.show(VerifyCodeView.this.getContext(), t.error);
						}
					}
				});
    		}
    	}
	}
	
    /**
     * 设置请求验证码时的请求参数
     * @param params
     */
    public void setRequestParams(RequestParams params){
    	this.requestParams = params;
    }
    
	/**
	 * 判断手机号码格式是否正确
	 */
	public boolean isValidPhone(String phoneNumber) {
		// Accepts exactly 11 characters: '1', one digit from 3 to 8, then nine digits; e.g.
		// 13812345678 matches.
		Pattern p = Pattern
				.compile("^1[345678][0-9]{9}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		verifyButton = (TextView) findViewById(R.id.verify_code_btn);
		verifyButton.setOnClickListener(new SendCodeClickListener());
	}
}
