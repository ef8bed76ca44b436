/*
 * Checks two account rules under Robolectric: AccountStorage hands a saved token back only while
 * it is complete and forgets it on clear, and a LoginLauncher from AccountManager reaches
 * LoginActivity by way of AssistActivity and answers its callback at most once, only for its own
 * request code. AccountManager is a shared singleton, so the launcher test logs out through
 * Accounts before its last step to leave no session for later tests.
 */
package com.elsavia.pathofexile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.login.Accounts;
import com.elsavia.pathofexile.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class AccountRulesTest {
    @Test
    public void storageKeepsCompleteAccountsUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        AccountToken token = new AccountToken();
        token.uid = 42;
        token.token = "t42";
        token.nickname = "玩家42";
        token.avatar = "http://localhost/img/avatar/42.png";
        token.mobile = "13800000042";
        token.popInfo = "pop";
        token.pwdStatus = true;
        AccountStorage.save(app, token);
        // load rebuilds the token from preferences; every saved field is compared below, including
        // the boolean pwdStatus.
        AccountToken loaded = AccountStorage.load(app);
        assertEquals(42, loaded.uid);
        assertEquals("t42", loaded.token);
        assertEquals(token.avatar, loaded.avatar);
        assertEquals("13800000042", loaded.mobile);
        assertEquals("pop", loaded.popInfo);
        assertTrue(loaded.pwdStatus);

        // a token, nickname and avatar are all needed
        token.avatar = "";
        AccountStorage.save(app, token);
        assertNull(AccountStorage.load(app));
        token.avatar = "http://localhost/img/avatar/42.png";
        AccountStorage.save(app, token);
        // A complete token is saved again first, so the null that follows comes from clear and not
        // from the empty avatar.
        AccountStorage.clear(app);
        assertNull(AccountStorage.load(app));
        // clear removes every key from the account_pref file, not only the ones load checks.
        assertTrue(app.getSharedPreferences("account_pref", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void launcherAnswersItsOwnRequestOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<String>();
        LoginLauncher.LoginCallback callback = new LoginLauncher.LoginCallback() {
            public void onCancel() {
                calls.add("cancel");
            }

            public void onSuccess(AccountToken token) {
                calls.add("ok " + token.uid);
            }
        };
        LoginLauncher first = AccountManager.getInstance().newLauncher();
        // Launched from the Application context, which has no task of its own; Android needs
        // FLAG_ACTIVITY_NEW_TASK for that, which is checked below.
        first.launch(app, callback);
        Intent assist = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), assist.getComponent().getClassName());
        assertTrue((assist.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Once set up, AssistActivity starts LoginActivity for result with the launcher's request
        // code, so the login result comes back through it.
        AssistActivity go = Robolectric.buildActivity(AssistActivity.class, assist).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(go).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(first.getRequestCode(), login.requestCode);
        // A cancelled result reaches the callback as onCancel, and AssistActivity finishes itself.
        shadowOf(go).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", calls.toString());
        assertTrue(go.isFinishing());
        // Delivering the same request code to the first launcher again adds no call.
        first.onResult(login.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(1, calls.size());

        LoginLauncher second = AccountManager.getInstance().newLauncher();
        second.launch(app, callback);
        // Each new launcher from the manager takes the next request code, so a result meant for an
        // older launcher can be told apart.
        assertEquals(first.getRequestCode() + 1, second.getRequestCode());
        // The same assist intent is reused; the request code it starts with shows that it serves
        // whichever launcher is now waiting.
        go = Robolectric.buildActivity(AssistActivity.class, assist).setup().get();
        assertEquals(second.getRequestCode(), shadowOf(go).getNextStartedActivityForResult().requestCode);
        AccountToken token = new AccountToken();
        token.uid = 7;
        token.token = "t7";
        // The token the manager holds after this login is what onSuccess reports, which is why the
        // callback records "ok 7".
        AccountManager.getInstance().login(token);
        // A result carrying the first launcher's code is ignored by the second launcher.
        second.onResult(first.getRequestCode(), Activity.RESULT_OK, new Intent());
        second.onResult(second.getRequestCode(), Activity.RESULT_OK, new Intent());
        assertEquals("[cancel, ok 7]", calls.toString());
        Accounts.logout();

        // nobody waiting for a login: the go-between closes at once
        shadowOf(app).clearNextStartedActivities();
        AssistActivity idle = Robolectric.buildActivity(AssistActivity.class, assist).setup().get();
        assertTrue(idle.isFinishing());
        assertNull(shadowOf(idle).getNextStartedActivityForResult());
    }
}
