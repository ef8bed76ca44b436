package com.elsavia.pathofexile.noviceguide.response;

import cn.bd.aide.lib.annotation.FieldName;

import com.elsavia.pathofexile.abs.AbsResponse;

/**
 * Top-level wrapper: the payload sits under the "data" key.
 */
public class HighPlayListResponse extends AbsResponse{

    @FieldName(name = "data")
    public HighPlayResponse response;
}
