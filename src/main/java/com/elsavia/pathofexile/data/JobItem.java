package com.elsavia.pathofexile.data;

/**
 * One entry of the local game data: a starting class or a data page.
 */
public class JobItem {
    public int jobId;
    public String name;
    public String enName;
    /**
     * name of a drawable
     */
    public String icon;
    public String url;
}
