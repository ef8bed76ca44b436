package com.elsavia.pathofexile.noviceguide.action;

import cn.bd.aide.lib.annotation.KeyName;

import com.elsavia.pathofexile.abs.AbsAction;

public class HighPlayAction extends AbsAction {
    @KeyName(name = "page")
    public int page = 1;

    @KeyName(name = "page_size")
    public int pageSize = 20;

    @KeyName(name = "cate_ids")
    public String cate_ids = "1230";

    /**
     * Same code and paging as the other guide actions; only cate_ids tells them apart.
     */
    private HighPlayAction() {
        super(1002);
    }

    public static HighPlayAction newInstance() {
        return new HighPlayAction();
    }
}
