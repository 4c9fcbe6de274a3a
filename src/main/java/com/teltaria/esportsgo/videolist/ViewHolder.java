/*
 * Holds one row's child views, where index i in each list belongs to the row's i-th item; it is
 * stored as the row view's tag.
 */
package com.teltaria.esportsgo.videolist;

import java.util.ArrayList;

class ViewHolder {
    ArrayList images;
    ArrayList gameNames;
    ArrayList durations;
    ArrayList titles;
    ArrayList dates;
    ArrayList viewers;
    ArrayList topMarks;
    final VideoListAdapter adapter;

    ViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
