package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.view.View;

/**
 * Header counterpart of ListItemController, with no unbind step.
 */
public interface HeadItemController<T> {

	public abstract void bind(Context context, T item, View view);

	public abstract View inflate(Context context);
}
