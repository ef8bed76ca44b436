/*
 * Row contract: inflate makes a view, bind fills it from an item, and unbind takes the view alone.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.view.View;

public interface ListItemController<T> {

	public void bind(Context context, T item, View view);
	public void unbind(Context context, View view);
	public View inflate(Context context);
}
