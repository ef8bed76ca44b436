package com.elsavia.pathofexile.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.search.entity.SearchEntity;

import java.util.List;

public class SearchResponse extends AbsResponse {
    @a(a = "list")
    public List<SearchEntity> mSearchLists;
}
