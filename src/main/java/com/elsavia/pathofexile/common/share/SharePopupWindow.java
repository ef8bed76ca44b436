/*
 * A popup at the bottom of the screen, listing share targets through a ShareAdapter. The popup
 * passes itself to the adapter as the click listener, and its onClick only dismisses it. Each show
 * call hands the title, URL and type to the adapter before the popup appears, so the list always
 * has the content to share.
 */
package com.elsavia.pathofexile.common.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elsavia.pathofexile.R;

/**
 * 分享弹窗：从底部弹出，列出已安装的分享平台（ShareAdapter），点击一个平台即分享并关闭
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private ShareAdapter shareAdapter;

    public SharePopupWindow(Context context) {
        super(context);
        // The view is inflated with no parent, so the popup's own width and height settings below
        // decide its size.
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null);
        shareAdapter = new ShareAdapter(context, this);
        listView.setAdapter(shareAdapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a transparent background lets the back key or
        // a touch outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor, String title, String url) {
        // A plain show uses share type 0.
        showWithType(anchor, title, url, 0);
    }

    public void showWithType(View anchor, String title, String url, int type) {
        shareAdapter.setShareContent(title, url, type);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A share target was tapped (after sharing).
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
