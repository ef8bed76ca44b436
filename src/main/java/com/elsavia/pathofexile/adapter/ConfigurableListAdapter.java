/*
 * Shows the fixed CategoryData.mainEntries list, building each row with a CategoryItemController.
 */
package com.elsavia.pathofexile.adapter;

import android.content.Context;

import com.elsavia.pathofexile.CategoryData;
import com.elsavia.pathofexile.abs.AbsAdapter;
import com.elsavia.pathofexile.abs.ListItemController;

public class ConfigurableListAdapter  extends AbsAdapter<CategoryData.CategoryEntry> {
	public ConfigurableListAdapter(Context context) {
		super(context);
		// Keeps a reference to the shared list, not a copy, so changes to mainEntries appear here.
		mList = CategoryData.mainEntries;
	}

	@Override
	public ListItemController<CategoryData.CategoryEntry> onNewController() {
		return new com.elsavia.pathofexile.adapter2.CategoryItemController();
	}
}
