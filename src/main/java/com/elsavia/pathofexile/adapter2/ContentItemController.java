/*
 * Row binder for ContentEntity items. inflate creates the row and keeps its title, image strip and
 * video tag views. bind fills them and makes the row open the item's web_url in
 * ContentH5DetailActivity. unbind hides the tag and drops the click listener before the row is
 * reused.
 */
package com.elsavia.pathofexile.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.common.ContentH5DetailActivity;
import com.elsavia.pathofexile.entity.ContentEntity;
import com.elsavia.pathofexile.view.ThreeImagesView;

public class ContentItemController implements ListItemController{
    private TextView titleView;
    private ThreeImagesView imagesView;
    private View videoTagView;

    public void bindContent(Context context, ContentEntity entry, View view) {
        titleView.setText(entry.title);
        imagesView.setImages(entry.cover, 2f, 2f, 3f);
        // The video tag shows only for CONTENT_TYPE_VIDEO; any other content_type hides it.
        videoTagView.setVisibility( entry.content_type.equals(ContentEntity.CONTENT_TYPE_VIDEO) ?  View.VISIBLE : View.GONE );
        // A new listener is made on each bind so that it carries the current entry, and it
        // replaces the one left on a recycled row.
        view.setOnClickListener(new ContentClickListener(context, entry));
    }

    @Override
    public void bind(Context context, Object object, View view) {
        this.bindContent(context, (ContentEntity) object, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_content_list_item_layout, null);
        titleView = (TextView) view.findViewById(R.id.title);
        imagesView = (ThreeImagesView) view.findViewById(R.id.images);
        videoTagView = view.findViewById(R.id.video_tag);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Resets the tag to hidden so a recycled row starts in a known state; bind sets it again
        // from the new entry.
        videoTagView.setVisibility(View.GONE);
        view.setOnClickListener(null);
    }

    private class ContentClickListener implements View.OnClickListener{
        private Context context;
        private ContentEntity entry;

        public  ContentClickListener(Context context, ContentEntity entry){
            this.context = context;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            ContentH5DetailActivity.openPage(context, entry.web_url, true);
        }
    }
}
