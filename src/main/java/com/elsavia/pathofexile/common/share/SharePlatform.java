/*
 * Names the three platforms a ShareTarget can point to.
 */
package com.elsavia.pathofexile.common.share;

/**
 * 分享平台
 */
public enum SharePlatform {
    WeChat,
    WeChatMoments,
    QQ
}
