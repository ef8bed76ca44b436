/*
 * Application subclass that sets up push handling, the database helper and the settings store when
 * the process starts. onCreate registers push handling before calling the base onCreate, then
 * publishes the instance. It then constructs AppConfig, so AppConfig's static preferences exist
 * before other code reads settings. Custom push messages and custom notification actions are shown
 * as toasts. Messages with builder_id 1 get a notification built from the app's own layout.
 */
package com.elsavia.pathofexile;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.bd.aide.lib.app.AbsApplication;

import com.elsavia.pathofexile.database.DBHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class AppContext extends AbsApplication {

	/**
	 * Null until onCreate has run.
	 */
	private static AppContext instance = null;
	/**
	 * Only read and written through the accessors below; nothing in this class sets it.
	 */
	private static boolean initialized = false;

	public static void setInitialized(boolean initialized) {
		AppContext.initialized = initialized;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	private boolean active = false;
	private PushAgent pushAgent;

	private void setupPush() {
		pushAgent = PushAgent.getInstance(this);
		// umeng注册
		//开启推送并设置注册的回调处理
		pushAgent.setDebugMode(false);
		// Both registration callbacks are empty, so the device token and any failure details are
		// dropped.
		pushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token

			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});

		pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The work is posted to the main looper so the toast is made on the main thread,
				// and the message is also tracked as clicked.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						//自定义消息的点击统计
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				switch (msg.builder_id) {
				case 1:
					// For builder_id 1, the custom view is filled with the message title, the text
					// and both icons supplied by the base handler.
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					Notification mNotification = builder.build();
					//确保通知使用自定义视图
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					//其他 builder_id 使用默认通知样式
					return super.getNotification(context, msg);
				}
			}
		};
		pushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		pushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	@Override
	protected void onInit() {
		// Built from the base class's getAppContext and kept for getDbHelper, which returns null
		// until this runs.
		dbHelper = createDbHelper();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	private DBHelper dbHelper = null;

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public boolean isActive() {
		return active;
	}

	public DBHelper createDbHelper() {
		return new DBHelper(getAppContext());
	}

	public static String appTag = "app=baibaoxiang";

	@Override
	public void onCreate() {
		setupPush();
		super.onCreate();
		// Set after super.onCreate, so getInstance still returns null during setupPush and the
		// base onCreate.
		instance = this;

		new AppConfig(this);
	}

}
