/*
 * Row binder for CategoryData entries. inflate builds the row and keeps its image and title views,
 * bind fills them and makes the whole row open ContentListActivity with the entry's title and page
 * id, and unbind removes that click listener. The image height is set to 493/1020 of its width,
 * either at once or after the first layout pass that gives the image a height. Each controller
 * serves one row, since the view fields belong to the row it inflated.
 */
package com.elsavia.pathofexile.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.pathofexile.CategoryData;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.ui.ContentListActivity;

public class CategoryItemController implements ListItemController{
    private SmartImageView imageView;
    private TextView titleView;

    public void bindEntry(Context context, final CategoryData.CategoryEntry entry, View view) {
        titleView.setText(entry.title);
        // Entries with iconRes 0 leave the image untouched, so a recycled row keeps the image it
        // already shows.
        if(entry.iconRes>0)
            imageView.setImageResource(entry.iconRes);
        view.setOnClickListener(new CategoryClickListener(context, entry));
    }

    @Override
    public void bind(Context context, Object object, View view) {
        this.bindEntry(context, (CategoryData.CategoryEntry) object, view);
    }

    @Override
    public View inflate(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_layout, null);
        imageView = (SmartImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.name);

        // A freshly inflated view has not been measured, so its height here is normally 0 and the
        // listener branch is taken.
        if(imageView.getHeight() > 0){
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Example: an image 1020 pixels wide gets a height of 493, and one 510 pixels wide
            // gets 246, because the cast drops the .5.
            params.height = (int)(imageView.getWidth() / 1020f * 493f);
            imageView.setLayoutParams(params);
        }else{
            // 尚未完成布局时，等布局完成后再按比例设置高度
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(imageView.getHeight() > 0){
                        // The listener removes itself once it has applied the height, so later
                        // layout passes skip it. Until the image has a height, it keeps listening.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height =  (int)(imageView.getWidth() / 1020f * 493f);
                        imageView.setLayoutParams(params);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        view.setOnClickListener(null);
    }

    private class CategoryClickListener implements View.OnClickListener{
        private Context context;
        private CategoryData.CategoryEntry entry;

        public  CategoryClickListener(Context context, CategoryData.CategoryEntry entry){
            this.context = context;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            ContentListActivity.start(context, entry.title, entry.pageId);
        }
    }
}
