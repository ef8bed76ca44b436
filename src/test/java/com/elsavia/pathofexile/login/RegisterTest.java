/*
 * Covers the registration and password-reset screens: field checks in their order of precedence,
 * the 120-second countdown on the code button, wrong and right SMS codes from the test API, the
 * e-mail recovery dialog that opens a WebViewActivity, and the static phone-number and
 * password-strength rules. The submit and text helpers fill the three shared fields and read a
 * TextView by id, so RegisterActivity and RetrievePasswordConfirmActivity both need the
 * phone_num_et, code_et and password_et ids.
 */
package com.elsavia.pathofexile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(HostRunner.class)
public class RegisterTest {
    @Test
    public void registerFromTheMenu() throws Exception {
        TestHost.api();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.reg).performClick();
        RegisterActivity reg = TestHost.launch(RegisterActivity.class, TestHost.nextStarted(RegisterActivity.class));
        String mobile = Accounts.newMobile();
        // Each row holds mobile, code, password and the expected toast; each row fills the fields
        // up to the first check that fails, so the toasts follow the order empty phone, phone
        // format, empty code, code length, empty password.
        String[][] checks = {{"", "", "", "请输入手机号码"}, {"12345678901", "", "", "手机号码格式不正确"},
                {mobile, "", "", "请输入验证码"}, {mobile, "12345", "", "请输入6位验证码"}, {mobile, "123456", "", "请输入密码"}};
        for (String[] check : checks) {
            submit(reg, R.id.next_btn, check[0], check[1], check[2]);
            assertEquals(check[3], ShadowToast.getTextOfLatestToast());
        }
        // A five-character password raises no toast; the indicator text shows the length rule and
        // the first strength bar is hidden.
        submit(reg, R.id.next_btn, mobile, "123456", "abc12");
        assertEquals("密码长度应为6-20位", text(reg, R.id.password_indicate_txt));
        assertEquals(View.GONE, reg.findViewById(R.id.password_indicate_image1).getVisibility());

        reg.findViewById(R.id.verify_code_btn).performClick();
        // The countdown starts at 120 once the code request is answered.
        TestHost.runUntil(() -> text(reg, R.id.verify_code_btn).equals("120秒后重新获取"));
        // idleFor moves the main looper's clock, so one second takes the label from 120 to 119.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("119秒后重新获取", text(reg, R.id.verify_code_btn));
        // 125 seconds is more than the 119 left, so the button shows its idle label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("获取验证码", text(reg, R.id.verify_code_btn));
        // a second request shows the progress dialog again
        reg.findViewById(R.id.verify_code_btn).performClick();
        // The progress dialog shows while the request is pending and is closed by the time the
        // countdown starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestHost.runUntil(() -> text(reg, R.id.verify_code_btn).equals("120秒后重新获取"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The code the test API logged for this mobile under 60004, the same number
        // Accounts.register uses.
        String code = TestHost.smsCode(mobile, 60004);

        // The rejection arrives asynchronously, so the test waits for the toast; the screen stays
        // open.
        submit(reg, R.id.next_btn, mobile, "000000", "abc12!");
        TestHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        submit(reg, R.id.next_btn, mobile, code, "abc12!");
        // Submitting also rates the password; abc12! gets the top tier, as in the tier table
        // below.
        assertEquals("密码强度：强", text(reg, R.id.password_indicate_txt));
        TestHost.runUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordFromLogin() throws Exception {
        String mobile = Accounts.newMobile();
        // Registered with first12, so a login with second2 later shows the reset took effect.
        Accounts.register(mobile, "first12");
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.foget_psw_btn).performClick();
        RetrievePasswordConfirmActivity reset = TestHost.launch(RetrievePasswordConfirmActivity.class,
                TestHost.nextStarted(RetrievePasswordConfirmActivity.class));
        // With all fields empty, the phone check comes first here too.
        submit(reset, R.id.ok_btn, "", "", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.phone_num_et)).setText(Accounts.newMobile());
        reset.findViewById(R.id.verify_code_btn).performClick();
        // An unregistered number is refused when the code is requested.
        TestHost.runUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.phone_num_et)).setText(mobile);
        reset.findViewById(R.id.verify_code_btn).performClick();
        TestHost.runUntil(() -> text(reset, R.id.verify_code_btn).equals("120秒后重新获取"));
        // The reset uses the code logged under 60011, not the number used for registering.
        submit(reset, R.id.ok_btn, mobile, TestHost.smsCode(mobile, 60011), "second2");
        TestHost.runUntil(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.passport_name_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.psw_et)).setText("second2");
        // Logs in with the new password on the LoginActivity opened earlier.
        login.findViewById(R.id.login_btn).performClick();
        TestHost.runUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Accounts.logout();

        // A new reset screen, launched without extras, for the e-mail path.
        RetrievePasswordConfirmActivity byEmail = TestHost.launch(RetrievePasswordConfirmActivity.class, new Intent());
        byEmail.findViewById(R.id.email_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.texts(dialog.getWindow().getDecorView()).contains("找回密码"));
        // The dialog's button starts WebViewActivity with the recovery URL, finishes the reset
        // screen and closes the dialog.
        dialog.findViewById(R.id.go_unbind).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://passport.gameaccount.example/recovery/index", page.getStringExtra("url"));
        assertTrue(byEmail.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phonePatternAndPasswordTiers() {
        // The accepted samples start with 13 and 18; the 12 and 19 prefixes, 10 or 12 digits and a
        // trailing space are all refused.
        assertTrue(RegisterActivity.isValidPhoneNumber("13812345678"));
        assertTrue(RegisterActivity.isValidPhoneNumber("18899990000"));
        for (String bad : new String[] {"12812345678", "19812345678", "1381234567", "138123456789", "13812345678 "}) {
            assertFalse(bad, RegisterActivity.isValidPhoneNumber(bad));
        }
        // The literal "NULL" is refused with the same toast as an empty field.
        assertFalse(RegisterActivity.checkPhoneNumber(RuntimeEnvironment.getApplication(), "NULL"));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        RegisterActivity reg = TestHost.launch(RegisterActivity.class, new Intent());
        int gold = reg.getResources().getColor(R.color.text_high_gold_color);
        // Each row is password, label and number of gold bars: letters, digits and a symbol rate
        // strong with 3; two kinds, upper and lower case counting separately, rate medium with 2;
        // one kind or a short password like ab1 rate weak with 1; empty clears the label with 0.
        String[][] tiers = {{"abc12!", "密码强度：强", "3"}, {"abcdef1", "密码强度：中", "2"}, {"ABCdef", "密码强度：中", "2"},
                {"abcdefg", "密码强度：弱", "1"}, {"ab1", "密码强度：弱", "1"}, {"", "", "0"}};
        for (String[] tier : tiers) {
            ((EditText) reg.findViewById(R.id.password_et)).setText(tier[0]);
            int goldBars = 0;
            for (int id : new int[] {R.id.password_indicate_image1, R.id.password_indicate_image2, R.id.password_indicate_image3}) {
                // Bars are counted by background colour; each background must be a ColorDrawable
                // or the cast fails.
                goldBars += ((ColorDrawable) reg.findViewById(id).getBackground()).getColor() == gold ? 1 : 0;
            }
            // The password is the assertion message, so a failure names the tier.
            assertEquals(tier[0], tier[1], text(reg, R.id.password_indicate_txt));
            assertEquals(tier[0], Integer.parseInt(tier[2]), goldBars);
        }
    }

    /**
     * Sets all three fields, empty ones included, which replaces any earlier text, then taps the
     * given button.
     */
    private static void submit(Activity screen, int button, String mobile, String code, String password) {
        ((EditText) screen.findViewById(R.id.phone_num_et)).setText(mobile);
        ((EditText) screen.findViewById(R.id.code_et)).setText(code);
        ((EditText) screen.findViewById(R.id.password_et)).setText(password);
        screen.findViewById(button).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
