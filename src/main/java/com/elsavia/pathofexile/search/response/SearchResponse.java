/*
 * Holds the data object of a search reply, whose list key maps to the result entities.
 */
package com.elsavia.pathofexile.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.search.entity.SearchEntity;

import java.util.List;

public class SearchResponse extends AbsResponse {
    @JsonKey(name = "list")
    public List<SearchEntity> mSearchLists;
}
