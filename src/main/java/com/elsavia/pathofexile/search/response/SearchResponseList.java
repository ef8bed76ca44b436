/*
 * Top-level search reply; its data key wraps the SearchResponse holding the result list.
 */
package com.elsavia.pathofexile.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class SearchResponseList extends AbsResponse {
    @JsonKey(name = "data")
    public SearchResponse mResponse;

}
