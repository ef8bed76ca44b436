package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

public class SmartImageView extends ImageView {
    private c_2 displayOptions = null;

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
        d_2.a().a("drawable://" + resId, this);
    }

    public void displayImage(String url) {
        d_2.a().a(url, this);
    }

    public void displayImageWithOptions(String url, int failResId, int loadingResId,
                                        com.nostra13.universalimageloader.core.e.a listener) {
        // failResId is passed to both b and c. Each call replaces any options kept earlier in
        // displayOptions.
        displayOptions = new c_2.a().a(loadingResId).b(failResId).c(failResId).a(true).b(true).a();
        d_2.a().a(url, this, displayOptions, listener);
    }
}
