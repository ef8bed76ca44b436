/*
 * Callbacks for the two busy states; each call is ended by stopRefresh or stopLoadMore.
 */
package cn.bd.aide.lib.view.listview;

public interface DragListviewListener {
    public void onRefresh();

    public void onLoadMore();
}
