/*
 * Binds one JobItem to a grid cell. inflate builds the cell and stores its icon and two text views
 * in fields. bind, through bindItem, fills those views, sets mirrored side margins from the parity
 * of the item id, and attaches a click handler that opens the item's page in WebViewActivity.
 * Because the view fields come from inflate, bind must run on the same instance after inflate.
 */
package com.elsavia.pathofexile.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.pkg.ResourceUtil;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.data.JobItem;
import com.elsavia.pathofexile.common.WebViewActivity;

public class InformationItemController implements ListItemController {
    private ImageView icon;
    private TextView name;
    private TextView enName;

    public void bindItem(Context context, JobItem data, View convertView) {
        // Odd ids get the top margin copied to the left side and even ids get it copied to the
        // right; for example, with topMargin 8, jobId 3 ends with left 8, right 0, bottom 0, and
        // jobId 4 ends with right 8, left 0, bottom 0.
        if (data.jobId%2==1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.layout).getLayoutParams();
            marginLayoutParams.leftMargin=marginLayoutParams.topMargin;
            marginLayoutParams.bottomMargin = 0;
            marginLayoutParams.rightMargin=0;
        }else{
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.layout).getLayoutParams();
            marginLayoutParams.rightMargin=marginLayoutParams.topMargin;
            marginLayoutParams.bottomMargin = 0;
            marginLayoutParams.leftMargin=0;
        }

        name.setText(data.name);
        enName.setText(data.enName);
        // The drawable id is looked up from the icon name stored in the item, through
        // ResourceUtil.
        icon.setImageResource(ResourceUtil.getDrawableId(context,data.icon));
        // A new listener holding this item replaces any earlier one, so a reused cell opens the
        // page of the item it now shows.
        convertView.setOnClickListener(new ItemClickListener(context,data));
    }

    @Override
    public void bind(Context context, Object data, View convertView) {
        // The interface is used untyped here, so the Object is cast; anything other than a JobItem
        // throws ClassCastException.
        bindItem(context,(JobItem)data,convertView);
    }

    @Override
    public View inflate(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_information_layout,null,false);
        icon= (ImageView) view.findViewById(R.id.icon);
        name= (TextView) view.findViewById(R.id.name);
        enName= (TextView) view.findViewById(R.id.enName);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }

    /**
     * Opens the item's url in WebViewActivity, using the item's name as the page title.
     */
    private class ItemClickListener implements View.OnClickListener {

        private Context context;
        private JobItem item;

        public ItemClickListener(Context context, JobItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            WebViewActivity.openPage(context,item.name,item.url);
        }
    }
}
