package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

/**
 * Every option set here carries a CircleBitmapDisplayer, which wraps loaded bitmaps in a
 * CircleDrawable.
 */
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
        c_2 options = new c_2.a().a(true).b(true).a(new CircleBitmapDisplayer()).a();
        d_2.a().a(url, this, options);
    }

    public void displayImageWithoutCache(String url) {
        // Same chain as displayImage, except both flag calls get false.
        c_2 options = new c_2.a().a(false).b(false).a(new CircleBitmapDisplayer()).a();
        d_2.a().a(url, this, options);
    }

    /**
     * Overridden again so resource images also go through the circle displayer.
     */
    @Override
    public void setImageResource(int resId) {
        c_2 options = new c_2.a().a(true).b(true).a(new CircleBitmapDisplayer()).a();
        d_2.a().a("drawable://" + resId, this, options);
    }
}
