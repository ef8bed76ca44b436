/*
 * Contract for a header view: inflate creates it and bind fills it with one item.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.view.View;

public interface HeadItemController<T> {

	public void bind(Context context, T item, View view);

	public View inflate(Context context);
}
