package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SmartImageView extends ImageView {
    /**
     * Null until displayImageWithOptions is first called; the other load methods use the loader's
     * default options.
     */
    private DisplayImageOptions displayOptions = null;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, this);
    }

    public void displayImage(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }

    public void displayImageWithOptions(String url, int failResId, int loadingResId,
                                        ImageLoadingListener listener) {
        // failResId serves both an empty url and a failed load. Each call replaces any options kept earlier in
        // displayOptions.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageForEmptyUri(failResId).showImageOnFail(failResId).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, this, displayOptions, listener);
    }
}
