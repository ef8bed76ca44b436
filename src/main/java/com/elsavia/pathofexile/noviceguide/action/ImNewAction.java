package com.elsavia.pathofexile.noviceguide.action;

import cn.bd.aide.lib.annotation.KeyName;

import com.elsavia.pathofexile.abs.AbsAction;

public class ImNewAction extends AbsAction {
    @KeyName(name = "page")
    public int page = 1;

    @KeyName(name = "page_size")
    public int pageSize = 20;

    @KeyName(name = "cate_ids")
    public String cate_ids = "1228";

    /**
     * Shares 1002 and paging with the other guide actions; only cate_ids differs.
     */
    private ImNewAction() {
        super(1002);
    }

    public static ImNewAction newInstance() {
        return new ImNewAction();
    }
}
