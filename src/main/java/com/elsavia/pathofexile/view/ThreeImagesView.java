/*
 * Shows one to three images in a row and sizes its own height from the image count, using a
 * width-to-height ratio supplied for each count. setImages picks the ratio, hides the second and
 * third slots and their gaps, then loads images in order until the list runs out. The ratio goes
 * through setLayoutHeightRatio. If the width is already known, it applies the ratio at once.
 * Otherwise it waits on a global layout listener for the first positive measured width and caches
 * that width in layoutWidth. Child views are looked up in onFinishInflate, which has to run before
 * setImages uses them.
 */
package com.elsavia.pathofexile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.pathofexile.R;

import java.util.List;

/**
 * 支持1到3张图片
 */
public class ThreeImagesView extends LinearLayout {

    private SmartImageView firstImage;
    private SmartImageView secondImage;
    private SmartImageView thirdImage;
    private View firstBlank;
    private View secondBlank;
    private List<String> images;
    /**
     * Last ratio actually applied; it starts at 0, so asking for a ratio of 0 is ignored, and
     * repeating the current ratio skips the relayout.
     */
    private float widthHeightRatio;
    private int layoutWidth;
    private int layoutHeight;

    public ThreeImagesView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_three_images_layout, this, true);
    }

    public ThreeImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_three_images_layout, this, true);
    }

    private void setHeightLayoutParams(int layoutWidth, float heightRatio) {
        widthHeightRatio = heightRatio;
        // Height is the width divided by the ratio, truncated: a width of 1000 with ratio 3 gives
        // 333.
        layoutHeight = (int) (layoutWidth / heightRatio);
        // Needs the view to already have layout params, as given once it is placed in a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = layoutHeight;
        setLayoutParams(params);
    }

    /**
     * 初始化数据
     */
    public void setImages(List<String> images, float oneImagesRatio, float twoImagesRatio, float threeImagesRatio) {
        if (null == images) {
            throw new NullPointerException("Images can't be null");
        }
        this.images = images;
        // Lists of size 0 or above 3 keep the previously applied ratio; beyond three, only the
        // first three images are shown.
        if (this.images.size() == 3) {
            setWidthHeightRatio(threeImagesRatio);
        } else if (this.images.size() == 2) {
            setWidthHeightRatio(twoImagesRatio);
        } else if (this.images.size() == 1) {
            setWidthHeightRatio(oneImagesRatio);
        }
        // The second and third images and the gaps are hidden first, so a reused view keeps none
        // from an earlier call. The first missing index ends the sequence, leaving later views
        // hidden.
        secondImage.setVisibility(GONE);
        firstBlank.setVisibility(GONE);
        thirdImage.setVisibility(GONE);
        secondBlank.setVisibility(GONE);
        try {
            firstImage.displayImageWithOptions(this.images.get(0), R.drawable.load_image_failed, R.drawable.load_image_failed, null);
            secondImage.displayImageWithOptions(this.images.get(1), R.drawable.load_image_failed, R.drawable.load_image_failed, null);
            secondImage.setVisibility(VISIBLE);
            firstBlank.setVisibility(VISIBLE);

            thirdImage.displayImageWithOptions(this.images.get(2), R.drawable.load_image_failed, R.drawable.load_image_failed, null);
            thirdImage.setVisibility(VISIBLE);
            secondBlank.setVisibility(VISIBLE);
        } catch (IndexOutOfBoundsException ignore) {
            // fewer than three images: the remaining views stay hidden
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstImage = (SmartImageView) findViewById(R.id.image_1st);
        secondImage = (SmartImageView) findViewById(R.id.image_2nd);
        thirdImage = (SmartImageView) findViewById(R.id.image_3rd);
        firstBlank = findViewById(R.id.blank_1st);
        secondBlank = findViewById(R.id.blank_2nd);
    }

    public void setLayoutHeightRatio(float heightRatio) {
        if (widthHeightRatio == heightRatio) {
            return;
        }
        // layoutWidth is cached after the first positive measurement, so later ratios reuse it
        // without waiting for another layout pass.
        if (layoutWidth > 0) {
            LogUtils.debug(ThreeImagesView.class.getSimpleName(), "mLayoutWidth-->ratio:" + layoutWidth);
            setHeightLayoutParams(layoutWidth, heightRatio);
        } else {
            final float finalHeightRatio = heightRatio;
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutWidth = getMeasuredWidth();
                            // Layout passes with zero width are ignored and the listener stays
                            // registered until a positive width arrives; it then removes itself so
                            // it applies the ratio only once.
                            if (layoutWidth > 0) {
                                getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                LogUtils.debug(ThreeImagesView.class.getSimpleName(), "mLayoutWidth--->onGlobalLayout:" + layoutWidth);
                                setHeightLayoutParams(layoutWidth,
                                        finalHeightRatio);
                            }
                        }
                    });
        }
    }

    /**
     * Forwards to setLayoutHeightRatio; setImages calls this with the ratio that matches the image
     * count.
     */
    public void setWidthHeightRatio(float widthHeightRatio) {
        setLayoutHeightRatio(widthHeightRatio);
    }

}
