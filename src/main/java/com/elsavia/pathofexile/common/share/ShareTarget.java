/*
 * One row of the share list: the platform, its icon resource and its label.
 */
package com.elsavia.pathofexile.common.share;

/**
 * 一个分享平台：平台、图标和名称
 */
public class ShareTarget {
    public SharePlatform platform;
    public int iconRes;
    public String label;
}
