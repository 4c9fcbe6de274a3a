/*
 * Holds one tracking entry. The click and track URLs are fixed at construction. Kind, level,
 * status, label, timestamp, an item list and a reported flag are set by callers afterwards.
 * Neither URL has a setter, so a record with different URLs needs a new instance. AdItem holds one
 * through setTrack.
 */
package com.tencent.ad;

import java.util.ArrayList;

public class TrackRecord {
    private int kind;
    private int level;
    private int status;
    private String clickUrl;
    /**
     * Raw ArrayList kept by reference from setItems, so changes made by the caller show through
     * getItems.
     */
    private ArrayList items;
    private String trackUrl;
    private long timestamp;
    private String label;
    /**
     * Starts false and only setReported changes it.
     */
    private boolean reported;

    public TrackRecord(String clickUrl, String trackUrl) {
        this.clickUrl = clickUrl;
        this.trackUrl = trackUrl;
    }


    public String getClickUrl() {
        return clickUrl;
    }


    public void setKind(int kind) {
        this.kind = kind;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setItems(ArrayList items) {
        this.items = items;
    }


    public void setReported(boolean reported) {
        this.reported = reported;
    }


    public String getTrackUrl() {
        return trackUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public ArrayList getItems() {
        return items;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public int getKind() {
        return kind;
    }


    public int getStatus() {
        return status;
    }


    public int getLevel() {
        return level;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public boolean isReported() {
        return reported;
    }
}
