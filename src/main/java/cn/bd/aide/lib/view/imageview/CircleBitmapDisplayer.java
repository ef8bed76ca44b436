package cn.bd.aide.lib.view.imageview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.a.f;

public class CircleBitmapDisplayer implements com.nostra13.universalimageloader.core.c.a {
    protected final int borderWidth;

    /**
     * borderWidth defaults to 0. Each CircleDrawable's radius shrinks by that many pixels.
     */
    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void a(Bitmap bitmap, com.nostra13.universalimageloader.core.d.a imageAware, f loadedFrom) {
        // Accepts only a core.d.b target. Anything else throws before a drawable is created.
        if (!(imageAware instanceof com.nostra13.universalimageloader.core.d.b)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.a(new CircleDrawable(bitmap, borderWidth));
    }

}
