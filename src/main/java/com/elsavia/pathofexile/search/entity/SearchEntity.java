package com.elsavia.pathofexile.search.entity;

import cn.bd.aide.lib.b.a;

import com.elsavia.pathofexile.abs.AbsResponse;

/**
 * One search result; SearchItemController reads title, cover[0], content_type, publish_at in
 * seconds and web_url from it.
 */
public class SearchEntity extends AbsResponse {
    @a(a = "web_url")
    public String web_url;
    @a(a = "app_id")
    public int app_id;
    @a(a = "title")
    public String title;
    @a(a = "publish_at")
    public long publish_at;
    @a(a = "author")
    public String author;
    @a(a = "tag")
    public String[] tag;
    @a(a = "content_type")
    public int content_type;
    @a(a = "rel_type")
    public String rel_type;
    @a(a = "desc")
    public String desc;
    @a(a = "content_id")
    public int content_id;
    @a(a = "cover")
    public String[] cover;
    @a(a = "comment_status")
    public int comment_status;
    @a(a = "from")
    public String from;
    @a(a = "type_str")
    public String type_str;
}
