/*
 * Plain data holder for one content entry from the server, extending AbsResponse with public
 * fields for id, title, cover images, description, publish time, type, tag, comment status,
 * source, author and web link.
 */
package com.elsavia.pathofexile.entity;

import com.elsavia.pathofexile.abs.AbsResponse;

import java.util.ArrayList;
import java.util.List;

public class ContentEntity extends AbsResponse {
    /**
     * The three content-type codes are kept as strings, matching the String type of the
     * content_type field.
     */
    public static final String CONTENT_TYPE_ARTICLE = "1";
    public static final String CONTENT_TYPE_VIDEO = "2";
    public static final String CONTENT_TYPE_IMAGE = "3";

    /**
     * Starting with an empty list means cover is not null on a freshly built instance, even before
     * any image is added.
     */
    public ContentEntity() {
        cover = new ArrayList<String>();
    }

    public int content_id;
    public String title;

    public List<String> cover;
    public String desc;

    public long publish_at;

    public String type_str;
    public String content_type;

    public String tag;

    public int rel_type;

    public int comment_status;

    public String from;
    public String author;
    public String web_url;
}
