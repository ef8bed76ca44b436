// Stand-in for the push SDK's PushAgent: registration, enabling, aliases and the app's message handler, kept in this process.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * No push server is reached: register and enable succeed at once (the device token is generated
 * once per process) and aliases are kept by type. A push message reaches the app by starting its
 * own intent service with the message JSON as "body"; the app hands a custom message to
 * getMessageHandler(). The service class and the click handler are not kept: nothing reads them.
 */
public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	private String deviceToken;
	private UmengMessageHandler messageHandler;
	private final Map<String, String> aliases = new HashMap<String, String>();

	public void setDebugMode(boolean debugMode) {
	}

	public void register(IUmengRegisterCallback callback) {
		synchronized (this) {
			if (deviceToken == null) {
				deviceToken = UUID.randomUUID().toString().replace("-", "");
			}
		}
		callback.onSuccess(deviceToken);
	}

	public void enable(IUmengCallback callback) {
		callback.onSuccess();
	}

	public void onAppStart() {
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	/**
	 * Binds the alias as the only one of its type.
	 */
	public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callback) {
		synchronized (aliases) {
			aliases.put(type, alias);
		}
		callback.onMessage(true, null);
	}

	public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
		synchronized (aliases) {
			if (alias.equals(aliases.get(type))) {
				aliases.remove(type);
			}
		}
		callback.onMessage(true, null);
	}

	/**
	 * The alias bound for the type, or null.
	 */
	public String getAlias(String type) {
		synchronized (aliases) {
			return aliases.get(type);
		}
	}
}
