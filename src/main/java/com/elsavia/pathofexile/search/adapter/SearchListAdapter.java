/*
 * Pages search results for a fixed keyword. The base LoadAdapter asks onNewRequest for a
 * SearchRequest per page number, and the handler from createResponseListener routes each parsed
 * SearchResponseList back to the adapter's internal success or error path together with the
 * request mode. From each response, buildPageFrom pulls the entity list out of the data wrapper
 * and isLastPage decides whether more pages follow, while SearchItemController draws the rows.
 */
package com.elsavia.pathofexile.search.adapter;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.abs.LoadAdapter;
import com.elsavia.pathofexile.net.ApiRequest;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.search.entity.SearchEntity;
import com.elsavia.pathofexile.search.item.SearchItemController;
import com.elsavia.pathofexile.search.request.SearchRequest;
import com.elsavia.pathofexile.search.response.SearchResponseList;

import java.util.List;

public class SearchListAdapter extends LoadAdapter {
    private String keyword;

    public SearchListAdapter(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
    }

    /**
     * Reads through two levels, data then list; the data object must be present, and a missing
     * list comes back as null.
     */
    public List<SearchEntity> getEntities(SearchResponseList responseList) {
        return responseList.mResponse.mSearchLists;
    }

    // a page with fewer than 20 entries is the last one
    public boolean isShortPage(SearchResponseList responseList) {
        // A null list is not counted as short, so it does not end paging here; with
        // SearchRequest's page size of 20, a page of 19 entries ends paging while exactly 20 does
        // not.
        return responseList.mResponse.mSearchLists != null && responseList.mResponse.mSearchLists.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getEntities((SearchResponseList) response);
    }

    @Override
    public ResponseHandler<SearchResponseList> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
        return new ResponseHandler<SearchResponseList>() {
            @Override
            public void onSuccess(SearchResponseList searchResponseList, RawResponse rawResponse) {
                SearchListAdapter.this.onSucceedInternal(searchResponseList, rawResponse, mode);
            }

            @Override
            public void onFailure(SearchResponseList searchResponseList, RawResponse rawResponse, ResultCode resultCode) {
                SearchListAdapter.this.onErrorInternal(searchResponseList, rawResponse, resultCode, mode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isShortPage((SearchResponseList) response);
    }

    @Override
    public ListItemController<SearchEntity> onNewController() {
        return new SearchItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The keyword fixed at construction goes out with every page, so searching another keyword
        // takes a new adapter.
        return SearchRequest.create(keyword, page);
    }
}
