/*
 * Untitled activity that hosts one login flow. LoginLauncher stores itself in the static
 * pendingLauncher before starting this activity. onCreate takes and clears that slot, then starts
 * LoginActivity for a result under the launcher's request code, and onActivityResult hands the
 * result back and finishes. With no launcher waiting, the activity finishes at once.
 */
package com.elsavia.pathofexile.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elsavia.pathofexile.login.LoginActivity;

public class AssistActivity extends Activity {
    /**
     * Holds one launcher only, so a second launch before onCreate runs replaces the first.
     */
    private static LoginLauncher pendingLauncher;
    public static void setPendingLauncher(LoginLauncher launcher)
    {
    	pendingLauncher = launcher;
    }
    
    private LoginLauncher launcher;
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When onCreate took no launcher, the result is ignored and the activity is not finished
		// here.
		if (launcher != null) {
			launcher.onResult(requestCode,resultCode,data);
			finish();
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (pendingLauncher == null) {
			finish();
		} else {
			launcher = pendingLauncher;
			pendingLauncher = null;

			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, launcher.getRequestCode());
		}
	}
}
