/*
 * Covers the personal-info screen, mobile binding, avatar upload and logout against the test
 * server. Each test starts from a fresh WeChat account made by Accounts.loginWeChat. The first
 * test binds a new mobile and password using the SMS code the server issued. It then logs in with
 * them, which shows the modify-password entry. The second test answers the avatar dialog's
 * gallery, camera and crop requests by hand, writing real JPEG files where their output Uris
 * point. It compares the served avatar bytes before and after the upload. @After clears whatever
 * session a test leaves behind.
 */
package com.elsavia.pathofexile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.AccountStorage;
import com.elsavia.pathofexile.account.AccountToken;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.login.Accounts;
import com.elsavia.pathofexile.login.BindMobileActivity;
import com.elsavia.pathofexile.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(HostRunner.class)
public class AccountScreensTest {
    @After
    public void logout() {
        Accounts.logout();
    }

    @Test
    public void personalInfoAndBindMobile() throws Exception {
        // A WeChat-created account has no password, so the modify-password row starts hidden.
        Accounts.loginWeChat("wx-" + Accounts.newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.account_info).performClick();
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
                TestHost.nextStarted(PersonalInfoActivity.class)).setup();
        PersonalInfoActivity screen = info.get();
        assertEquals(View.GONE, screen.findViewById(R.id.user_modify_password_layout).getVisibility());
        // taps count once the bind info (60008) is in
        TestHost.runUntil(() -> {
            // The tap is repeated inside the condition, so every retry taps again until one of
            // them starts an activity.
            screen.findViewById(R.id.user_telephone_layout).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // With no mobile bound yet, the phone field is empty and the tap leads to the binding
        // screen.
        assertEquals("", text(screen, R.id.user_telephone));
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());

        BindMobileActivity binding = TestHost.launch(BindMobileActivity.class, bind);
        // The password field shows here because the account has no password yet.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.password_et_layout).getVisibility());
        String mobile = Accounts.newMobile();
        ((EditText) binding.findViewById(R.id.phone_num_et)).setText(mobile);
        binding.findViewById(R.id.verify_code_btn).performClick();
        // The countdown text on the button shows that the code request succeeded. The countdown
        // starts at 120 seconds.
        TestHost.runUntil(() -> text(binding, R.id.verify_code_btn).equals("120秒后重新获取"));
        ((EditText) binding.findViewById(R.id.code_et)).setText(TestHost.smsCode(mobile, 60005));
        ((EditText) binding.findViewById(R.id.password_et)).setText("bound12");
        binding.findViewById(R.id.ok_btn).performClick();
        TestHost.runUntil(binding::isFinishing);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        // Pausing and then resuming the info screen makes it fetch its data again, which is how
        // the bound mobile appears.
        info.pause().resume();
        TestHost.runUntil(() -> text(screen, R.id.user_telephone).equals(mobile));
        screen.findViewById(R.id.user_telephone_layout).performClick();
        // Once a mobile is bound, the phone row no longer starts any screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the bound mobile and password log in; that account has a password to modify
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.passport_name_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.psw_et)).setText("bound12");
        login.findViewById(R.id.login_btn).performClick();
        // Login is asynchronous, and the screen finishing marks success.
        TestHost.runUntil(login::isFinishing);
        PersonalInfoActivity again = TestHost.launch(PersonalInfoActivity.class, new Intent());
        // An account logged in with mobile and password shows the modify-password row, and tapping
        // it opens the web page titled "修改密码".
        assertEquals(View.VISIBLE, again.findViewById(R.id.user_modify_password_layout).getVisibility());
        again.findViewById(R.id.user_modify_password_layout).performClick();
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("修改密码", page.getStringExtra("title"));
    }

    /**
     * Robolectric's native graphics mode makes Android graphics calls use real native code for the
     * JPEG files written below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPostsAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountToken account = Accounts.loginWeChat("wx-" + Accounts.newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The avatar the server holds before any upload, to be compared after the first upload.
        byte[] before = avatar(account);

        ShadowActivity.IntentForResult pick = chooseAvatar(main, R.id.select_from_gallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri comes back as the gallery result, and the main screen answers
        // with a crop request on that same Uri.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // The crop's EXTRA_OUTPUT Uri is a file path. A 48x48 JPEG written there is what the
        // upload sends.
        writeJpeg(crop.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), 48);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestHost.runUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Different bytes from the server show that the upload replaced the account's avatar.
        assertFalse(Arrays.equals(before, avatar(account)));
        // the crop screen answers without leaving an image: a tip, nothing is sent
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // A crop answer with no image leads to the upload-failed toast.
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());

        // a session the server no longer knows: its text is shown
        AccountToken expired = new AccountToken();
        expired.uid = account.uid;
        expired.token = "expired";
        // Only the local session changes. The server rejects the token "expired", and its reply
        // text becomes the toast.
        AccountManager.getInstance().login(expired);
        ShadowActivity.IntentForResult camera = chooseAvatar(main, R.id.take_photo);
        // The camera choice starts an image capture. A 32x32 JPEG at its output Uri stands for the
        // photo, and a crop request follows the camera result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writeJpeg(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), 32);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestHost.runUntil(() -> "请登陆".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the real session for the posts and logout checks that follow.
        AccountManager.getInstance().login(account);

        main.findViewById(R.id.my_post).performClick();
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), posts.getComponent().getClassName());
        // The posts page URL carries the uid as an inner query parameter, with "&" on both sides.
        assertTrue(posts.getStringExtra("url").contains("&uid=" + account.uid + "&"));

        // The account is in storage before logout, so the null check after logout shows that
        // logout removed it.
        assertEquals(account.uid, AccountStorage.load(app).uid);
        main.findViewById(R.id.logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(AccountStorage.load(app));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.get(broadcasts.size() - 1).getIntExtra("code", 0));
        // After logout, the main screen swaps to its logged-out layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logined_layout).getVisibility());
    }

    /**
     * Opens the avatar dialog, taps the chosen option and returns the request that the option
     * started for a result.
     */
    private static ShadowActivity.IntentForResult chooseAvatar(MainActivity main, int choice) {
        main.findViewById(R.id.avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    // What the camera or the crop screen leaves at the photo's Uri
    private static void writeJpeg(Uri uri, int size) throws Exception {
        // ImageIO writes a size-by-size RGB image as a JPEG to the Uri's file path, with the
        // pixels left at their default value.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", new File(uri.getPath()));
    }

    // The avatar the stand-in serves for the account
    private static byte[] avatar(AccountToken account) throws Exception {
        // Reads every byte the server sends for the account's avatar URL. try-with-resources
        // closes the stream.
        try (InputStream in = new URL(account.avatar).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
