/*
 * Lays out the available share targets in rows of three. setShareContent stores the title, URL and
 * type, fetches a fresh target list from ShareHelper and refreshes the list. getCount then reports
 * the number of rows, and getView fills one recycled three-slot row for each position. Each
 * visible slot gets a ShareClickListener, which shares through ShareHelper and then forwards the
 * click to the listener given at construction. The target list starts empty, so nothing shows
 * until setShareContent has been called.
 */
package com.elsavia.pathofexile.common.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.pathofexile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台适配器，每行三个
 */
public class ShareAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private View.OnClickListener onShareClickListener;
    /**
     * Starts empty, so getCount returns 0 until setShareContent replaces this list.
     */
    private List<ShareTarget> shareTargets = new ArrayList<ShareTarget>();

    /**
     * 分享的内容
     */

    private String shareTitle;
    /**
     * These are read when a slot is clicked, not when it is bound, so a later setShareContent
     * changes what an already-bound slot shares.
     */
    private String shareUrl;
    private int shareType;

    public ShareAdapter(Context context, View.OnClickListener onShareClickListener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.packageManager = this.context.getPackageManager();
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * 清除监听器
     */
    private void clearClickListener(View view) {
        view.setOnClickListener(null);
    }

    /**
     * 绑定分享平台
     */
    private void bindShareTarget(View view, ShareTarget shareTarget) {
        ImageView imageView = (ImageView) view.findViewById(R.id.popup_icon);
        imageView.setImageResource(shareTarget.iconRes);

        TextView textView = (TextView) view.findViewById(R.id.popup_title);
        textView.setText(shareTarget.label);

        // A new listener is made on every bind and holds only the target; the title, URL and type
        // come from the adapter's fields at click time.
        view.setOnClickListener(new ShareClickListener(context, shareTarget));
    }

    /**
     * 设置分享的内容
     */
    public void setShareContent(String shareTitle, String shareUrl, int shareType) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
        // The list is rebuilt on every call, so it reflects the apps installed at the moment of
        // the call.
        this.shareTargets = ShareHelper.getShareTargets(this.context);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // This is a ceiling division. For example, 7 targets give 7/3 = 2 full rows plus 1 for the
        // remainder, so 3 rows; 6 targets give 2 rows.
        return (shareTargets.size() / 3 + (shareTargets.size() % 3 > 0 ? 1 : 0));
    }

    public Object getItem(int i) {
        // Each item is a row of up to three targets, so no single object is returned, and the id
        // is just the row index.
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressWarnings("incomplete-switch")
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.popup_share_group_layout, null);
            holder = new ShareItemHolder();
            holder.firstItem = view.findViewById(R.id.popup_item_1);
            holder.secondItem = view.findViewById(R.id.popup_item_2);
            holder.thirdItem = view.findViewById(R.id.popup_item_3);
            view.setTag(holder);
        } else {
            // A recycled row still holds the listeners of the row it last showed. Clearing them
            // means no slot keeps a stale target when it is not bound again below.
            holder = (ShareItemHolder) view.getTag();
            clearClickListener(holder.firstItem);
            clearClickListener(holder.secondItem);
            clearClickListener(holder.thirdItem);
        }

        int count = this.shareTargets.size();
        // Row i covers targets i*3 to i*3+2; for example, row 2 covers positions 6, 7 and 8.
        int offset = i * 3;
        int column = 0;
        while (column < 3) {
            int position = offset + column;
            // For example, with 7 targets row 2 binds position 6 in column 0. At column 1,
            // position 7 is not below 7, so the else branch hides columns 1 and 2 and ends the
            // loop.
            if (position < count) {
                switch (column % 3) {
                    case 0: {
                        // Set back to VISIBLE because a recycled row may have had this slot
                        // hidden.
                        holder.firstItem.setVisibility(View.VISIBLE);
                        ShareTarget target = this.shareTargets.get(position);
                        bindShareTarget(holder.firstItem, target);
                    }
                    break;
                    case 1: {
                        holder.secondItem.setVisibility(View.VISIBLE);
                        ShareTarget target = this.shareTargets.get(position);
                        bindShareTarget(holder.secondItem, target);
                    }
                    break;
                    case 2: {
                        holder.thirdItem.setVisibility(View.VISIBLE);
                        ShareTarget target = this.shareTargets.get(position);
                        bindShareTarget(holder.thirdItem, target);
                    }
                }
                column++;
            } else {
                // Hide this column and all following ones in the row
                switch (column % 3) {
                    case 0: {
                        holder.firstItem.setVisibility(View.INVISIBLE);
                    }
                    case 1: {
                        holder.secondItem.setVisibility(View.INVISIBLE);
                    }
                    case 2: {
                        holder.thirdItem.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                // The column counter is not advanced in this branch, so without this break the
                // loop would never end.
                break;
            }
        }
        return view;
    }

    private class ShareItemHolder {
        public View firstItem;
        public View secondItem;
        public View thirdItem;
    }

    private class ShareClickListener implements View.OnClickListener {

        private Context context;
        private ShareTarget target;

        public ShareClickListener(Context context, ShareTarget target) {
            this.context = context;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            // Uses the outer adapter's current title, URL and type; any exception during the send
            // is caught inside ShareHelper.share.
            ShareHelper.share(context, target, shareTitle, shareUrl, shareType);
            if (onShareClickListener != null) {
                onShareClickListener.onClick(v);
            }
        }
    }
}
