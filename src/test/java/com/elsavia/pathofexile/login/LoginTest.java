/*
 * Walks the login path from MainActivity's menu. An account is registered first through Accounts;
 * LoginActivity is then reached by way of AssistActivity and checked for its input toasts, its
 * password visibility toggle, a wrong password and a correct one. A successful login finishes with
 * RESULT_OK, stores the token, sends an account broadcast and sets the push alias to the uid.
 * After the result passes back through AssistActivity, the menu shows the user. The @After method
 * logs out so the shared AccountManager starts empty for each test.
 */
package com.elsavia.pathofexile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.account.AccountStorage;
import com.elsavia.pathofexile.account.AccountToken;
import com.elsavia.pathofexile.account.AssistActivity;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(HostRunner.class)
public class LoginTest {
    @After
    public void logout() {
        Accounts.logout();
    }

    @Test
    public void loginFromTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Also logs out first, in case an earlier test in the same run left a session behind.
        Accounts.logout();
        String mobile = Accounts.newMobile();
        int uid = Accounts.register(mobile, "pass123");
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.login).performClick();
        AssistActivity assist = TestHost.launch(AssistActivity.class, TestHost.nextStarted(AssistActivity.class));
        ShadowActivity.IntentForResult started = shadowOf(assist).getNextStartedActivityForResult();
        // Robolectric only records the intent started for result, so the test launches
        // LoginActivity from it by hand.
        LoginActivity login = TestHost.launch(LoginActivity.class, started.intent);
        EditText name = login.findViewById(R.id.passport_name_et);
        EditText password = login.findViewById(R.id.psw_et);

        // Empty fields are checked in order, the name before the password, each with its own
        // toast.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText(mobile);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        password.setText("wrong12");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The button toggles, so a second tap hides the password again.
        login.findViewById(R.id.visable_btn).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.visable_btn).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.login_btn).performClick();
        // The wrong password is rejected asynchronously, so the test waits for the toast; the
        // screen stays open.
        TestHost.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        password.setText("pass123");
        login.findViewById(R.id.login_btn).performClick();
        // Becomes true only after the login answer arrives.
        TestHost.runUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountToken stored = AccountStorage.load(app);
        assertEquals(uid, stored.uid);
        // The stored token carries the registered mobile as well as the uid.
        assertEquals(mobile, stored.mobile);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one the login sent; its code extra is 2.
        Intent told = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.elsavia.pathofexile.account", told.getAction());
        assertEquals(2, told.getIntExtra("code", 0));
        // The alias of type "pathofexile" is set asynchronously, so the test waits until it equals
        // the uid as a string.
        TestHost.runUntil(() -> String.valueOf(uid).equals(PushAgent.getInstance(app).getAlias("pathofexile")));

        // Hands LoginActivity's result to AssistActivity by hand, after which it finishes.
        shadowOf(assist).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(assist.isFinishing());
        // The menu is read back after a pause and resume, which is when the account shows.
        mainController.pause().resume();
        // The name shown is 玩家 followed by the uid.
        assertEquals("玩家" + uid, ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("UID：" + uid, ((TextView) main.findViewById(R.id.uid)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.unlogin_layout).getVisibility());
    }
}
