/*
 * Builds and fills one guide row for a GuideEntry. inflate creates the row from the shared item
 * layout and caches its icon, name, content and background widgets in fields; bind fills those
 * widgets or shows a placeholder when the item is null; unbind removes the click listener. bind
 * reads the fields that inflate sets, so inflate must run first, and an instance only ever drives
 * the last view it inflated.
 */
package com.elsavia.pathofexile.noviceguide.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.noviceguide.model.GuideEntry;

public class HighPlayGuideController implements ListItemController<GuideEntry> {
    private SmartImageView icon;
    private TextView name;
    private LinearLayout content;
    private SmartImageView iconBg;

    @Override
    public View inflate(Context context) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide_initial_professinal_layout, null);
        icon = (SmartImageView) view.findViewById(R.id.professional_icon);
        name = (TextView) view.findViewById(R.id.professional_name);
        content = (LinearLayout) view.findViewById(R.id.content_layout);
        iconBg=(SmartImageView) view.findViewById(R.id.icon_bg);
        return view;
    }

    @Override
    public void bind(final Context context, GuideEntry item, View view) {
        if (item != null) {
            // Both branches set visibility and background, so the result never depends on what an
            // earlier bind left on these widgets.
            iconBg.setVisibility(View.VISIBLE);
            content.setBackgroundColor(context.getResources().getColor(R.color.main_item_bg_color));
            // Only the first cover is shown; a null or empty cover array throws here.
            icon.displayImage(item.cover[0]);
            name.setText(item.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures context and item; a tap opens item.webUrl in
                    // WebViewActivity with item.title as the title.
                    WebViewActivity.openPage(context, item.title, item.webUrl);
                }
            });
        } else {
            // Empty slot: hide the icon background and show the placeholder image
            iconBg.setVisibility(View.INVISIBLE);
            content.setBackgroundResource(R.drawable.img_refresh_2);
        }
    }

    @Override
    public void unbind(Context context, View view) {
        // Dropping the listener stops the view from holding the bound item and context.
        view.setOnClickListener(null);
    }
}
