/*
 * Binds the JSON "data" object of a reply into one ImNewResponse, whose "list" carries the guide
 * entries.
 */
package com.elsavia.pathofexile.noviceguide.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class ImNewListResponse extends AbsResponse{

    @JsonKey(name = "data")
    public ImNewResponse response;
}
