/*
 * Holds one guide entry, with its title, cover images and page URL each mapped from a JSON key.
 */
package com.elsavia.pathofexile.noviceguide.model;

import cn.bd.aide.lib.json.JsonKey;

public class GuideEntry {
    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "cover")
    public String[] cover;

    @JsonKey(name = "web_url")
    public String webUrl;

}
