/*
 * Plain holder for one stream's name, bitrate, format and preview and locked flags. It is filled
 * by setters and read by getters with no checks on the values. AdItem keeps one through setStream.
 */
package com.tencent.ad;

public class StreamInfo {
    private String name;
    /**
     * No unit is stated for bitrate, and it is 0 until setBitrate is called.
     */
    private int bitrate;
    private String format;
    private boolean preview;
    private boolean locked;

    public StreamInfo() {
    }


    public String getName() {
        return name;
    }


    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }


    public int getBitrate() {
        return bitrate;
    }

    public void setFormat(String format) {
        this.format = format;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public String getFormat() {
        return format;
    }


    public boolean isPreview() {
        return preview;
    }


    public boolean isLocked() {
        return locked;
    }
}
