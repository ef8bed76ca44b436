/*
 * Bottom-anchored, full-width dialog with three choices: take a photo, pick from the gallery, or
 * cancel. All three buttons share one click listener. That listener forwards the choice to the
 * optional AvatarSelectListener and then dismisses the dialog. Call setListener before the dialog
 * is shown, or the clicks only close it.
 */
package com.elsavia.pathofexile.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.pathofexile.R;

public class SelectAvatarDialog extends Dialog {
    private View takePhotoView;
    private View selectFromGalleryView;
    private View cancelView;

    /**
     * May be null; each callback is guarded, so without a listener a button click just dismisses
     * the dialog.
     */
    private AvatarSelectListener listener;

    public void setListener(AvatarSelectListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is identified by its view id; an id outside the three cases only
            // dismisses.
            switch (v.getId()) {
                case R.id.take_photo:
                    if (listener != null) {
                        listener.takePhoto();
                    }
                    break;

                case R.id.select_from_gallery:
                    if (listener != null) {
                        listener.selectFromGallery();
                    }
                    break;

                case R.id.cancel:
                    if (listener != null) {
                        listener.cancel();
                    }
                    break;
            }
            // Dismissal follows every button click, after the callback has already run while the
            // dialog is still showing.
            SelectAvatarDialog.this.dismiss();
        }
    };

    public SelectAvatarDialog(Context context) {
        super(context, R.style.transparent_dialog_style);
        setContentView(R.layout.dialog_select_avatar);
        // A touch outside cancels the dialog without calling listener.cancel(), which only the
        // cancel button triggers.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        // The width fills the screen and the height wraps the content, so the dialog sits as a
        // sheet along the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        takePhotoView = findViewById(R.id.take_photo);
        selectFromGalleryView = findViewById(R.id.select_from_gallery);
        cancelView = findViewById(R.id.cancel);

        takePhotoView.setOnClickListener(clickListener);
        selectFromGalleryView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    public interface AvatarSelectListener {
        public void takePhoto();

        public void selectFromGallery();

        public void cancel();
    }
}
