/*
 * Persists the account in the private SharedPreferences file account_pref, one key per field. save
 * writes every field synchronously with commit. load rebuilds an AccountToken only when the stored
 * token, nickname and avatar are all non-empty. clear removes every key that save can write.
 */
package com.elsavia.pathofexile.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.bd.aide.lib.util.StringUtils;

public class AccountStorage
{
	public static AccountToken load(Context context)
	{
		// Stays null unless all three required strings are present, so a record missing any of
		// them reads as logged out.
		AccountToken token = null;
		SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
		String t = pref.getString("account_token", null);
		if (!TextUtils.isEmpty(t))
		{
			// uid falls back to 0 if its key is absent.
			int uid = pref.getInt("account_uid", 0);
			String nickname = pref.getString("account_nickname", null);
			if (!TextUtils.isEmpty(nickname))
			{
				String avatar = pref.getString("account_avatar", null);
				if (!TextUtils.isEmpty(avatar))
				{
					// popinfo may be null here, which replaces the empty-string default of
					// AccountToken.popInfo.
					String popinfo = pref.getString("account_popinfo", null);
					
					token = new AccountToken();
					token.uid = uid;
					token.token = t;
					token.nickname = nickname;
					token.avatar = avatar;
					token.email = pref.getString("account_email", null);
					token.mobile = pref.getString("account_mobile", null);
					token.pwdStatus = pref.getBoolean("account_pwd", false);
					token.nameStatus = pref.getBoolean("account_name", false);
					token.popInfo = popinfo;
				}
			}
		}
		return token;
	}

	public static void save(Context context, AccountToken token)
	{
		SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("account_uid", token.uid);
		editor.putString("account_token", token.token);
		editor.putString("account_nickname", token.nickname);
		editor.putString("account_avatar", token.avatar);
		editor.putString("account_email", token.email);
		editor.putString("account_mobile", token.mobile);
		editor.putBoolean("account_pwd", token.pwdStatus);
		editor.putBoolean("account_name", token.nameStatus);
		// When popInfo is empty the key is left untouched, so a value from an earlier save remains
		// until clear removes it.
		if (!StringUtils.isEmpty(token.popInfo))
		{
			editor.putString("account_popinfo", token.popInfo);
		}
		// commit writes on the calling thread and returns only once the change is stored.
		editor.commit();
	}

	public static void clear(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("account_token");
		editor.remove("account_uid");
		editor.remove("account_nickname");
		editor.remove("account_avatar");
		editor.remove("account_email");
		editor.remove("account_mobile");
		editor.remove("account_popinfo");
		editor.remove("account_pwd");
		editor.remove("account_name");
		editor.commit();
	}
}
