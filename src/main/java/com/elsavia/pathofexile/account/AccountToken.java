/*
 * Carries one account's credentials and profile fields between the login response,
 * SharedPreferences and Android Parcels. fromLoginResponse copies a parsed LoginResponse.
 * writeToParcel and CREATOR must write and read the fields in the same order, with the two
 * booleans sent as ints 1 or 0.
 */
package com.elsavia.pathofexile.account;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bd.aide.lib.util.StringUtils;

public class AccountToken implements Parcelable {

	public String	token;
	public String	nickname;
	public String	avatar;
	public String	mobile;
	public String	email;
	public int		uid;
	/**
	 * Starts as an empty string, and fromLoginResponse keeps it that way when the response has
	 * none. AccountStorage.load and CREATOR can still set it to null.
	 */
	public String	popInfo	= "";
	public boolean	pwdStatus;
	public boolean	nameStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(token);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(mobile);
		dest.writeString(email);
		dest.writeString(popInfo);
		// CREATOR reads 1 back as true and any other int as false.
		dest.writeInt(pwdStatus ? 1 : 0);
		dest.writeInt(nameStatus ? 1 : 0);
	}

	/**
	 * 从LoginResponse 转换为AccountToken
	 */
	public static AccountToken fromLoginResponse(LoginResponse response) {
		AccountToken token = new AccountToken();
		token.token = response.token;
		token.avatar = response.avatar;
		token.uid = response.uid;
		token.nickname = response.nickname;
		token.mobile = response.mobile;
		token.email = response.email;
		token.pwdStatus = response.pwdstatus;
		token.nameStatus = response.namestatus;
		// An empty or missing popinfo leaves the default empty string rather than null.
		if (!StringUtils.isEmpty(response.popinfo)) {
			token.popInfo = response.popinfo;
		}
		return token;
	}

	public final static Parcelable.Creator<AccountToken>	CREATOR	= new Parcelable.Creator<AccountToken>() {
																		public AccountToken createFromParcel(Parcel source) {
																			AccountToken token = new AccountToken();
																			// Reads must match writeToParcel's order exactly:
																			// uid, token, nickname, avatar, mobile, email,
																			// popInfo, then the two flags. Swapping any pair
																			// would put values into the wrong fields.
																			token.uid = source.readInt();
																			token.token = source.readString();
																			token.nickname = source.readString();
																			token.avatar = source.readString();
																			token.mobile = source.readString();
																			token.email = source.readString();
																			token.popInfo = source.readString();
																			token.pwdStatus = source.readInt() == 1;
																			token.nameStatus = source.readInt() == 1;
																			return token;
																		}

																		public AccountToken[] newArray(int size) {
																			return new AccountToken[size];
																		}
																	};
}
