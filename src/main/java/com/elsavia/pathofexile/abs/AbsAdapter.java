/*
 * Generic list adapter that hands row views to ListItemController objects made by the subclass. A
 * new row gets a fresh controller, stored as the view's tag. A recycled row reuses its tagged
 * controller, which is unbound before it is bound to the new item. Item clicks are forwarded to an
 * optional ItemClickListener.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

	protected List<T> mList;
	protected Context mContext;
	private ItemClickListener listener;

	public AbsAdapter(Context mContext) {
		super();
		mList = new ArrayList<T>();
		this.mContext = mContext;
	}

	public AbsAdapter(Context ctx, List<T> list) {
		super();
		// The fresh list is replaced at once by the caller's list, so the adapter shares that list
		// and removeItem changes it.
		mList = new ArrayList<T>();
		this.mContext = ctx;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position serves as the id, so an id follows the position, not the item, when items
		// move.
		return index;
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ListItemController controller;
		if (convertView == null) {
			controller = onNewController();
			convertView = controller.inflate(mContext);
			convertView.setTag(controller);
		} else {
			controller = (ListItemController) convertView.getTag();
			controller.unbind(mContext, convertView);
		}
		controller.bind(mContext, this.getItem(index), convertView);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}

	public abstract ListItemController<T> onNewController();

	/**
	 * Removes the first equal item, if there is one, and then refreshes the views.
	 */
	public void removeItem(T item) {
		this.mList.remove(item);
		this.notifyDataSetChanged();
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setList(List<T> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public interface ItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
