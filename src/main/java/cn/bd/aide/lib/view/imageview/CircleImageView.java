/*
 * SmartImageView whose URL and resource loads go through Universal Image Loader with a
 * CircleBitmapDisplayer, so every image is shown as a circle. displayImage and setImageResource
 * cache in both memory and on disk, while displayImageWithoutCache turns both caches off.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleImageView extends SmartImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void displayImage(String url) {
        // The options and a new displayer are rebuilt on every call.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    public void displayImageWithoutCache(String url) {
        // Same chain as displayImage, except both cache flags are false.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).displayer(new CircleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    @Override
    public void setImageResource(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage("drawable://" + resId, this, options);
    }
}
