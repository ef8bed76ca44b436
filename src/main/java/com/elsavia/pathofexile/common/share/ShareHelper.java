/*
 * Finds which share targets are usable by checking for installed apps, and sends a web-page share
 * to the chosen one. getShareTargets adds WeChat entries before QQ, so the list order follows
 * that. WeChat Moments is added only when the installed WeChat reports a high enough API level.
 * share loads the summary from resources and hands off to shareToPlatform, which creates a new SDK
 * instance on each call.
 */
package com.elsavia.pathofexile.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.bd.aide.lib.pkg.AppUtil;
import cn.bd.aide.lib.pkg.BitmapPngEncoder;
import cn.bd.aide.lib.pkg.ImageUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private final static String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private final static String TX_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 获取平台
     */
    public static List<ShareTarget> getShareTargets(Context context) {
        ArrayList<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
        addWeChatTargets(context, shareTargets);
        addQqTarget(context, shareTargets);
        return shareTargets;
    }

    /**
     * 分享
     */
    public static void share(Context context, ShareTarget target, String title, String url, int shareType) {
        String content = context.getResources().getString(R.string.share_content);
        try {
            shareToPlatform(context, target, title, content, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始分享
     */
    private static void shareToPlatform(Context context, ShareTarget target, String title, String summary, String url) {
        switch (target.platform) {
            case WeChat:
            // Both WeChat targets take the same path; only the scene chosen below differs.
            case WeChatMoments: {
                IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
                api.registerApp(WX_APP_ID);

                WXWebpageObject web = new WXWebpageObject();
                web.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = web;
                msg.title = title;
                msg.description = summary;
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // The thumbnail is the launcher icon scaled to 125x125 and encoded as PNG. The
                // source bitmap is recycled only after encoding, because the scaled bitmap is made
                // from it.
                msg.thumbData = BitmapPngEncoder.toPngBytes(Bitmap.createScaledBitmap(icon, 125, 125, true), true);
                icon.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Each request gets a transaction value taken from the current time in
                // milliseconds.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Only WeChatMoments reaches here besides WeChat, so anything that is not WeChat
                // goes to the timeline scene.
                req.scene = (target.platform != SharePlatform.WeChat) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            }
            case QQ: {
                Tencent mTencent = Tencent.createInstance(TX_APP_ID, context);

                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", url);
                // The QQ share takes a local image path, so the launcher icon is first written to
                // the cache and its path is passed.
                params.putString("imageLocalUrl", ImageUtils.saveBitmapToCache(context, "ic_launcher", BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)));
                params.putInt("cflag", 2);
                // When the context is not an Activity, the QQ share silently does nothing and
                // shows no toast.
                if (context instanceof Activity) {
                    mTencent.shareToQQ((Activity) context, params, null);
                }
                break;
            }
            default:
                // Reached for any platform value without a case above; the user sees a failure
                // toast.
                ToastUtils.show(context, R.string.share_failed);
                break;
        }
    }

    private static void addWeChatTargets(Context context, List<ShareTarget> targets) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);

        // If WeChat is not installed, neither WeChat target is added.
        if (!api.isWXAppInstalled()) {
            return;
        }

        // Moments support depends on the API level reported by the installed app being at least
        // this value.
        boolean supportWXMoments = api.getWXAppSupportAPI() >= 0x21020001;

        ShareTarget weChatTarget = new ShareTarget();
        weChatTarget.platform = SharePlatform.WeChat;
        weChatTarget.iconRes = R.drawable.share_wechat;
        weChatTarget.label = context.getString(R.string.share_wechat);
        targets.add(weChatTarget);

        if (supportWXMoments) {
            ShareTarget weChatMomentsTarget = new ShareTarget();
            weChatMomentsTarget.platform = SharePlatform.WeChatMoments;
            weChatMomentsTarget.iconRes = R.drawable.share_moments;
            weChatMomentsTarget.label = context.getString(R.string.share_wechat_moments);
            targets.add(weChatMomentsTarget);
        }
    }

    private static void addQqTarget(Context context, List<ShareTarget> targets) {
        // A null package lookup means QQ is skipped.
        if (AppUtil.getPackageInfo(context, "com.tencent.mobileqq") == null) {
            return;
        }
        ShareTarget qqTarget = new ShareTarget();
        qqTarget.platform = SharePlatform.QQ;
        qqTarget.iconRes = R.drawable.share_qq;
        qqTarget.label = context.getString(R.string.share_qq);
        targets.add(qqTarget);
    }
}
