/*
 * Handles taps on push notifications. For the navigation action it reads the target Bundle, then
 * either navigates directly or routes through LoadingActivity, and reports the click to the push
 * tracker. Direct navigation happens only when the app is flagged active in AppContext and
 * MainActivity has marked itself initialized.
 */
package com.elsavia.pathofexile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.aide.lib.pkg.LogUtils;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 接收启动Intent
 *
 */
public class NavigationReceiver extends BroadcastReceiver {
    /**
     * Hands the Bundle to LoadingActivity under the same bundle key; CLEAR_TOP together with
     * SINGLE_TOP reuses a LoadingActivity already in the task instead of stacking a new one.
     */
    private void startLoadingActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (NavigationHelper.NAVIGATION_ACTION.equals(intent.getAction())) {

            Bundle bundle = intent.getBundleExtra(NavigationHelper.BUNDLE);

            // Example: if the app is active but MainActivity has been destroyed, isInitialized is
            // false and the loading screen is used.
            if (NavigationHelper.isAppLoaded(context)) {
                LogUtils.info(NavigationReceiver.class, "appIsLoaded  bundle:" + bundle);

                if (AppContext.isInitialized()) {
                    LogUtils.info(NavigationReceiver.class, "mainLoaded  bundle:" + bundle);

                    NavigationHelper.navigate(context, bundle);
                } else {
                    LogUtils.info(NavigationReceiver.class, "unMainLoaded  bundle:" + bundle);

                    startLoadingActivity(context, bundle);
                }
            } else {
                LogUtils.info(NavigationReceiver.class, "unAppIsLoaded  bundle:" + bundle);

                startLoadingActivity(context, bundle);
            }

            // Runs after either branch, so every tap is tracked.
            trackPushClick(context, intent);
        }
    }

    /**
     * Rebuilds the message from the raw JSON extra that UmengPushIntentService attaches; a missing
     * or malformed extra only prints the error.
     */
    private void trackPushClick(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("message");
            LogUtils.debug(UmengPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
            UMessage uMessage = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(uMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
