/*
 * Reply carrying a list of ContentEntity. The list starts as an empty ArrayList, so it reads as
 * empty rather than null until something replaces it.
 */
package com.elsavia.pathofexile.response;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.entity.ContentEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentListResponse extends AbsResponse {
    public List<ContentEntity> mList = new ArrayList<ContentEntity>();
}
