/*
 * Inner reply bound from the "data" object: the JSON "list" array is parsed into GuideEntry items
 * for the high-play guide list.
 */
package com.elsavia.pathofexile.noviceguide.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.noviceguide.model.GuideEntry;

import java.util.List;

public class HighPlayResponse extends AbsResponse{

    @JsonKey(name = "list")
    public List<GuideEntry> mHighListResponse;
}
