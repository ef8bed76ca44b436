/*
 * Carries the parameters of one search page request, serialized under the JsonKey names; every
 * request asks for 20 results, the size SearchListAdapter compares against to detect the final
 * page.
 */
package com.elsavia.pathofexile.search.request;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsSearchAction;

public class SearchRequest extends AbsSearchAction {
    @JsonKey(name = "q")
    public String query;
    @JsonKey(name = "page_size")
    public int pageSize = 20;
    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "cate_ids")
    public String cateIds = "1227";

    public SearchRequest(String query, int page) {
        super(1002);
        this.query = query;
        this.page = page;
    }

    public static SearchRequest create(String q, int page) {
        return new SearchRequest(q, page);
    }
}
