/*
 * Universal Image Loader displayer that wraps each loaded bitmap in a CircleDrawable, so the
 * ImageView shows it as a circle shrunk by borderWidth pixels.
 */
package cn.bd.aide.lib.view.imageview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * Subtracted from the circle's radius by CircleDrawable; the no-argument constructor makes it
     * 0.
     */
    protected final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Accepts only an ImageViewAware target. Anything else throws before a drawable is created.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
    }

}
