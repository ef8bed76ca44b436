/*
 * Adds page-by-page loading to AbsAdapter; a subclass builds the request for a page number, turns
 * a response into rows and decides whether it was the last page. onRefresh restarts at page 1 and
 * onLoadMore asks for the next page, each handing the id from RequestHelper.send to the
 * NewRequestHandleCallback, which must be set beforehand. The response handler passed to send
 * comes from createResponseListener, whose base version returns null. onSucceedInternal and
 * onErrorInternal take a response with its mode, update page or mList, and report to the
 * ListViewCallback.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;

import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.net.ApiRequest;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadAdapter<T, K extends AbsResponse> extends AbsAdapter<T> {

    protected ListViewCallback listViewCallback;

    protected NewRequestHandleCallback newRequestHandleCallback;

    /**
     * Stays 0 until the first request, so a load-more before any refresh asks for page 1.
     */
    protected int page = 0;

    /**
     * Holds the last successful response and is left unchanged by failures.
     */
    protected K mResponse;

    public LoadAdapter(Context context) {
        super(context);
    }

    public abstract List<T> buildPageFrom(K response);

    public ResponseHandler<K> createResponseListener(ListViewCallback.ReqMode mode) {
        return null;
    }

    public int getPage() {
        return this.page;
    }

    public K getResponse() {
        return this.mResponse;
    }

    public abstract boolean isLastPage(K response);

    /**
     * onError always comes before onPostRequest. mList is left unchanged; a failed load-more
     * steps page back, so the next load-more asks for the same page again.
     */
    public void onErrorInternal(K response, RawResponse rawResponse,
                                ResultCode resultCode, ListViewCallback.ReqMode mode) {
        if (mode == ListViewCallback.ReqMode.onLoadMore) {
            this.page -= 1;
        }
        if (this.listViewCallback != null) {
            this.listViewCallback.onError(mode, resultCode.message);
            this.listViewCallback.onPostRequest(mode);
        }
    }

    /**
     * The page is advanced before sending; onErrorInternal steps it back if the request fails.
     */
    public void onLoadMore() {
        this.page += 1;
        this.newRequestHandleCallback.onNewRequest(RequestHelper.send(this.mContext, onNewRequest(this.page),
                createResponseListener(ListViewCallback.ReqMode.onLoadMore)));
    }

    public abstract ApiRequest onNewRequest(int page);

    public void onRefresh() {
        this.page = 1;
        this.newRequestHandleCallback.onNewRequest(RequestHelper.send(this.mContext, onNewRequest(this.page),
                createResponseListener(ListViewCallback.ReqMode.onRefresh)));
    }

    public void onSucceedInternal(K response, RawResponse rawResponse, ListViewCallback.ReqMode mode) {
        this.mResponse = response;
        List<T> list = buildPageFrom(response);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (this.listViewCallback != null) {
            // The page callback runs before mList changes, so the controller switches pull-to-load
            // before the rows update.
            if (isLastPage(response)) {
                this.listViewCallback.onLastPage(mode);
            } else {
                this.listViewCallback.onNotLastPage(mode);
            }
        }
        // A refresh replaces mList with the new page's list and a load-more appends to it. A null
        // page counts as empty, so a refresh clears the rows and a load-more adds none.
        if (mode == ListViewCallback.ReqMode.onRefresh) {
            this.mList = list;
        } else {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
        if (this.listViewCallback != null) {
            // Reported last, after notifyDataSetChanged, so the controller's empty check sees the
            // updated mList.
            this.listViewCallback.onPostRequest(mode);
        }
    }

    public void setListViewCallback(ListViewCallback callback) {
        this.listViewCallback = callback;
    }

    public void setNewRequestHandleCallback(NewRequestHandleCallback callback) {
        this.newRequestHandleCallback = callback;
    }

    public static interface ListViewCallback {

        void onError(ReqMode mode, String message);

        void onLastPage(ReqMode mode);

        void onNotLastPage(ReqMode mode);

        void onPostRequest(ReqMode mode);

        public static enum ReqMode {
            onRefresh, onLoadMore;
        }
    }
}
