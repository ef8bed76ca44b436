/*
 * Holds the signed-in account for the whole app as a lazily created singleton, seeded from
 * AccountStorage on first access. login and logout each update the in-memory token, bind or remove
 * the push alias on a background thread, and send a broadcast scoped to this package. The
 * broadcast has action com.elsavia.pathofexile.account and an int extra code: 2 for login, 1 for
 * logout. Both methods then write or clear the stored copy. The getters read only the in-memory
 * token, and a single pending string passes from setPending to the next takePending.
 */
package com.elsavia.pathofexile.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsavia.pathofexile.AppContext;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class AccountManager {
	private static AccountManager instance;
	/**
	 * Synchronized so that two first callers cannot each build an instance. The stored token is
	 * loaded only when the instance is created, so later edits to storage are not re-read.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
            instance.token = AccountStorage.load(AppContext.getInstance());
		}
		return instance;
	}

	private AccountToken                         token;
	private boolean                              ready = false;
	/**
	 * One-slot holder read and cleared by takePending; a second setPending before a take
	 * overwrites the first value.
	 */
	private String                               pending;

    private void broadcastLogin(Context context, AccountToken token)
    {
        // Receivers tell login from logout by the int extra code, and setPackage limits delivery
        // to this app.
        Intent intent = new Intent("com.elsavia.pathofexile.account");
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", 2);
        context.sendBroadcast(intent);
    }
    
    private void broadcastLogout(Context context)
    {
        Intent intent = new Intent("com.elsavia.pathofexile.account");
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", 1);
        context.sendBroadcast(intent);
    }
    
    private void setToken(AccountToken token)
    {
        this.token = token;
    }
	
    /**
     * Runs the alias registration off the caller's thread with an ignored result callback. Thrown
     * exceptions are only printed, so login neither waits for it nor fails because of it.
     */
    public void bindPushAlias(final int uid)
    {
        new Thread(new Runnable(){
            public void run()
            {
                try
                {
                    PushAgent
                    .getInstance(AppContext.getInstance())
                    .addExclusiveAlias(String.valueOf(uid), "pathofexile", new UTrack.ICallBack()
                    {
                        @Override
                        public void onMessage(boolean success, String message){}
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    
    public void logout(Context context)
    {
        removePushAlias();
        setToken(null);
        // The broadcast goes out after setToken(null), so receivers that call isLoggedIn already
        // see false, even before storage is cleared.
        broadcastLogout(context);
        AccountStorage.clear(context);
    }
    
	public void login(AccountToken token)
	{
        // token must be non-null, because token.uid is read on the next line.
        this.token = token;
        bindPushAlias(token.uid);
        broadcastLogin(AppContext.getInstance(), token);
		AccountStorage.save(AppContext.getInstance(), token);
	}

	public LoginLauncher newLauncher() {
		return new LoginLauncher();
	}

	/**
	 * Returns null when nothing was set since the last take; two calls in a row return the value
	 * and then null.
	 */
	public String takePending() {
		String t = pending;
		pending = null;
		return t;
	}

	/**
	 * Kept until the next takePending: WeChat's auth code, or the user-cancel code as text.
	 */
	public void setPending(String pending) {
		this.pending = pending;
	}

	/**
	 * A token object whose token string is null or empty still counts as logged out.
	 */
	public boolean isLoggedIn() {
		return token != null && !TextUtils.isEmpty(token.token);
	}

	public String getToken() {
		// Returns an empty string rather than null when logged out, just as getUid returns 0.
		return token != null ? token.token : "";
	}

	public int getUid() {
	    return token != null ? token.uid : 0;
	}
	
	/**
	 * May be null; LoginLauncher passes this object to onSuccess.
	 */
	public AccountToken getAccountToken()
	{
		return token;
	}

	public void removePushAlias()
	{
	    // logout clears the token right after this call, so keep the current one for the thread
	    final AccountToken current = token;
	    new Thread(new Runnable(){
            public void run()
            {
                try
                {
                    PushAgent
                    .getInstance(AppContext.getInstance())
                    .removeAlias(String.valueOf(current.uid), "pathofexile", new UTrack.ICallBack()
                    {
                        @Override
                        public void onMessage(boolean success, String message){}
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }).start();
	}
}
