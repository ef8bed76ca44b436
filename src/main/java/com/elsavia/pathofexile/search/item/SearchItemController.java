/*
 * Builds and binds one row of the search-result list. inflate caches the cover, overlay, title and
 * date views. bind fills them from a SearchEntity and sets a click listener that opens the
 * result's web_url under its title in WebViewActivity. unbind hides the overlay and drops the
 * listener. The cached views are fields, so bind relies on inflate having run first on this
 * controller.
 */
package com.elsavia.pathofexile.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.search.entity.SearchEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchItemController implements ListItemController {
    private SmartImageView coverView;
    private SmartImageView hoverView;
    private TextView titleView;
    private TextView dateView;

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_layout, null);
        coverView = (SmartImageView) view.findViewById(R.id.image);
        hoverView = (SmartImageView) view.findViewById(R.id.image_hover);
        titleView = (TextView) view.findViewById(R.id.title);
        dateView = (TextView) view.findViewById(R.id.date);
        return view;
    }

    @Override
    public void bind(Context context, Object item, View view) {
        bindItem(context, (SearchEntity) item, view);
    }

    public void bindItem(Context context, SearchEntity item, final View view) {
        // Shows only the first cover, so cover must be non-null and hold at least one element.
        coverView.displayImage(item.cover[0]);
        // The overlay is only ever made visible here; unbind hides it again, so a reused row
        // starts hidden.
        if (item.content_type == 2) {
            hoverView.setVisibility(View.VISIBLE);
        }
        titleView.setText(item.title);
        // The date pattern comes from a string resource, and a new formatter is built on each
        // bind.
        SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.text_time_simple_format));
        // publish_at is in seconds
        Date date = new Date(item.publish_at * 1000L);
        dateView.setText(df.format(date));
        view.setOnClickListener(new ItemClickListener(context, item.title, item.web_url));
    }

    @Override
    public void unbind(Context context, View view) {
        hoverView.setVisibility(View.INVISIBLE);
        view.setOnClickListener(null);
    }

    private class ItemClickListener implements View.OnClickListener{
        private Context context;
        private String url;
        private String title;

        public ItemClickListener(Context context, String title, String url){
            this.context = context;
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            WebViewActivity.openPage(context, title, url);
        }
    }

}
