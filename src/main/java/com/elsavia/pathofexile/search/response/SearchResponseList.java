package com.elsavia.pathofexile.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.pathofexile.abs.AbsResponse;

public class SearchResponseList extends AbsResponse {
    @a(a = "data")
    public SearchResponse mResponse;

}
