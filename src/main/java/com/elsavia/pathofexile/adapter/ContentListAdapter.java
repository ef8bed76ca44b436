/*
 * Adapter for one category's content pages, with rows drawn by ContentItemController. Both
 * LoadAdapter overrides cast each response to ContentListResponse and read its mList.
 */
package com.elsavia.pathofexile.adapter;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.abs.LoadAdapter;
import com.elsavia.pathofexile.adapter2.ContentItemController;
import com.elsavia.pathofexile.entity.ContentEntity;
import com.elsavia.pathofexile.net.ApiRequest;
import com.elsavia.pathofexile.response.ContentListResponse;

import java.util.List;

public class ContentListAdapter extends LoadAdapter {
	private int categoryId;
	
	public ContentListAdapter(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
	}
	
	public List<ContentEntity> toList(ContentListResponse response)
	{
		return response.mList;
	}
	
	public boolean isShortPage(ContentListResponse response)
	{
		// A page with fewer than 20 items counts as the last: 19 items returns true and 20 returns
		// false. A final page of exactly 20 is therefore not marked last by this check.
		return response.mList.size() < 20;
	}
	
	@Override
	public List buildPageFrom(AbsResponse response) {
		// Throws ClassCastException if given any other AbsResponse type.
		return toList((ContentListResponse)response);
	}

	@Override
	public boolean isLastPage(AbsResponse response) {
		return isShortPage((ContentListResponse)response);
	}

	@Override
	public ListItemController<ContentEntity> onNewController() {
		return new ContentItemController();
	}

	@Override
	public ApiRequest onNewRequest(int page) {
		return null;
	}
}
