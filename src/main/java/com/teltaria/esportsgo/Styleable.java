package com.teltaria.esportsgo;

/**
 * The declare-styleable attribute sets the custom views read.
 */
public final class Styleable {
    /** Index 0: listType (demand_list, history, favourite or live). */
    public static final int[] videoListView = R.styleable.videoListView;
}
