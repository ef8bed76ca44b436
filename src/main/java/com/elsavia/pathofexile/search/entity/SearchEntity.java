/*
 * Holds one search result as mapped from JSON, with each JsonKey annotation naming the source key
 * of its field; it extends AbsResponse so it can be parsed in the same way as the responses that
 * contain it.
 */
package com.elsavia.pathofexile.search.entity;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class SearchEntity extends AbsResponse {
    @JsonKey(name = "web_url")
    public String web_url;
    @JsonKey(name = "app_id")
    public int app_id;
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "publish_at")
    public long publish_at;
    @JsonKey(name = "author")
    public String author;
    @JsonKey(name = "tag")
    public String[] tag;
    @JsonKey(name = "content_type")
    public int content_type;
    @JsonKey(name = "rel_type")
    public String rel_type;
    @JsonKey(name = "desc")
    public String desc;
    @JsonKey(name = "content_id")
    public int content_id;
    /**
     * SearchItemController displays only the first entry of this array.
     */
    @JsonKey(name = "cover")
    public String[] cover;
    @JsonKey(name = "comment_status")
    public int comment_status;
    @JsonKey(name = "from")
    public String from;
    @JsonKey(name = "type_str")
    public String type_str;
}
