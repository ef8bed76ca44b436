package com.elsavia.pathofexile.noviceguide.model;

import cn.bd.aide.lib.annotation.KeyName;

public class GuideEntry {
    @KeyName(name = "title")
    public String title;

    /**
     * Controllers show only the first cover image and need at least one.
     */
    @KeyName(name = "cover")
    public String[] cover;

    @KeyName(name = "web_url")
    public String webUrl;

}
