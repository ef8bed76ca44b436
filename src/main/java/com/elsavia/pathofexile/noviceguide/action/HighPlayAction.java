/*
 * Holds request parameters for the first page of twenty entries in category 1230, each field
 * tagged with its JSON key name.
 */
package com.elsavia.pathofexile.noviceguide.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsAction;

public class HighPlayAction extends AbsAction {
    @JsonKey(name = "page")
    public int page = 1;

    @JsonKey(name = "page_size")
    public int pageSize = 20;

    @JsonKey(name = "cate_ids")
    public String cate_ids = "1230";

    /**
     * Private, so instances come only from newInstance; 1002 goes to the superclass.
     */
    private HighPlayAction() {
        super(1002);
    }

    public static HighPlayAction newInstance() {
        return new HighPlayAction();
    }
}
