package com.teltaria.esportsgo.settings;

/**
 * One tile of a home grid page: its target, its cell rectangle and its icon.
 */
public class ContentItem {
    public int id;
    public int contentId;
    public String title;
    public String type;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String imageUrl;
    /** -1 for a plain tile, 0 for the banner tile, above 0 for a banner rotation entry. */
    public int bannerOrder;
}
