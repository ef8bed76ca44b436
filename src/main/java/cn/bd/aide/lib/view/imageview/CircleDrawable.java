/*
 * Drawable that paints a bitmap clipped to a circle. A clamped BitmapShader set on the paint fills
 * the circle. Whenever the bounds change, onBoundsChange rescales the shader and recomputes the
 * radius, and draw then paints a single circle with that paint.
 */
package cn.bd.aide.lib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    protected Bitmap bitmap;
    protected final Paint paint;
    protected final BitmapShader shader;
    protected final int borderWidth;
    protected float radius;

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();

        if (bounds != null) {
            Matrix matrix = new Matrix();
            // Uses the larger of the two scales so the bitmap covers the bounds on both axes,
            // anchored at the top-left corner. For example, a 100x50 bitmap in 200x200 bounds
            // gives scaleX 2 and scaleY 4. The bitmap is scaled by 4 to 400x200, and the circle
            // cuts off the excess.
            float scaleX = ((float) bounds.width()) / ((float) bitmap.getWidth());
            float scaleY = ((float) bounds.height()) / ((float) bitmap.getHeight());
            if (scaleX > scaleY) {
                scaleY = scaleX;
            }
            matrix.postScale(scaleY, scaleY);
            shader.setLocalMatrix(matrix);
        }
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        if (bounds.width() < bounds.height()) {
            // Radius is half the shorter side minus borderWidth; for example, 200x120 bounds with
            // borderWidth 10 give 60 - 10 = 50.
            radius = bounds.width() / 2.0f - borderWidth;
        } else {
            radius = bounds.height() / 2.0f - borderWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The centre comes only from the bounds' width and height, not their left and top, so the
        // circle is placed as if the bounds started at 0,0.
        float cx = bounds.width() / 2.0f;
        float cy = bounds.height() / 2.0f;

        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Until the first bounds change, radius is 0 and the shader is unscaled, so draw paints
        // nothing visible.
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);

    }
}
