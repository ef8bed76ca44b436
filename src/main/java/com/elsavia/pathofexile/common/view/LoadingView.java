/*
 * A frame that shows exactly one of four panels (loading, empty, error, custom) inside a
 * ViewAnimator, and passes taps on any panel to a single listener. Each panel is chosen by the
 * ordinal of a LoadingState value used as the child index, so the enum order must match the order
 * of the animator's children in the layout. The view starts on the loading panel, and the setters
 * change images and text without switching panels.
 */
package com.elsavia.pathofexile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.pathofexile.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {
    public interface LoadingViewListener {
        void onLoadingViewClicked();

        void onEmptyViewClicked();

        void onErrorViewClicked();

        void onCustomViewClicked();
    }

    /**
     * Each ordinal is used as a ViewAnimator child index; reordering these constants changes which
     * panel each state shows.
     */
    public enum LoadingState {
        Loading,
        Empty,
        Error,
        Custom,
    }

    private ViewAnimator animator;
    private LoadingViewListener listener;

    private ViewGroup loadingContainer;
    private ViewGroup emptyContainer;
    private ViewGroup errorContainer;
    private ViewGroup customContainer;

    private SmartImageView loadingImage;
    private TextView loadingText;
    private SmartImageView emptyImage;
    private TextView emptyText;
    private SmartImageView errorImage;
    private TextView errorText;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout is attached directly to this frame, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_layout, LoadingView.this, true);

        animator = (ViewAnimator) findViewById(R.id.view_animator);
        animator.setDisplayedChild(LoadingState.Loading.ordinal());

        loadingContainer = (ViewGroup) findViewById(R.id.loading);
        loadingContainer.setOnClickListener(this);
        loadingImage = (SmartImageView) findViewById(R.id.loading_image);
        loadingText = (TextView) findViewById(R.id.loading_text);

        emptyContainer = (ViewGroup) findViewById(R.id.empty);
        emptyContainer.setOnClickListener(this);
        emptyImage = (SmartImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);

        errorContainer = (ViewGroup) findViewById(R.id.error);
        errorContainer.setOnClickListener(this);
        errorImage = (SmartImageView) findViewById(R.id.error_image);
        errorText = (TextView) findViewById(R.id.error_text);

        customContainer = (ViewGroup) findViewById(R.id.custom);
        customContainer.setOnClickListener(this);
    }

    public void showLoading() {
        animator.setDisplayedChild(LoadingState.Loading.ordinal());
    }

    public void setListener(LoadingViewListener l) {
        listener = l;
    }

    /**
     * This only sets the text; showError must still be called to bring the error panel to the
     * front.
     */
    public void setErrorText(String str) {
        errorText.setText(str);
    }

    public void showEmpty() {
        animator.setDisplayedChild(LoadingState.Empty.ordinal());
    }

    public void showError() {
        animator.setDisplayedChild(LoadingState.Error.ordinal());
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and ids other than the four containers are
        // ignored.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.loading:
                    listener.onLoadingViewClicked();
                    break;
                case R.id.empty:
                    listener.onEmptyViewClicked();
                    break;
                case R.id.error:
                    listener.onErrorViewClicked();
                    break;
                case R.id.custom:
                    listener.onCustomViewClicked();
                    break;
            }
        }
    }

    public void setEmptyImage(int resid) {
        emptyImage.setImageResource(resid);
        // The empty and loading images are made visible when set, while setErrorImage leaves the
        // error image's visibility unchanged.
        emptyImage.setVisibility(View.VISIBLE);
    }

    public void setErrorImage(int resid) {
        errorImage.setImageResource(resid);
    }

    public void setLoadingImage(int resid) {
        loadingImage.setImageResource(resid);
        loadingImage.setVisibility(View.VISIBLE);
    }
}
