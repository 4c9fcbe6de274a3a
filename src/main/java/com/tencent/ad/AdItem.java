/*
 * Holds one ad's data as a plain mutable bean: media and link URLs, ids, size and duration, an
 * optional bitmap, and the report, click, stream and tracking records attached to it. Callers fill
 * it through setters and read it back through getters. No setter validates or copies its argument,
 * so the arrays and the list stay shared with whoever passed them in. Only toString derives
 * anything, building a multi-line dump for logging.
 */
package com.tencent.ad;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AdItem {

    private String videoUrl;
    private String title;
    private String subtitle;
    private String clickUrl;
    private String vid;
    private long oid;
    private String tag;
    private int width;
    private int height;
    private int duration;
    /**
     * Starts null and stays null until setImage is called, so getImage can return null for an item
     * whose picture was never loaded.
     */
    private Bitmap image = null;
    /**
     * The single report entry, printed in toString after the "Inner-" tag even when null.
     */
    private ReportItem innerItem;
    /**
     * otherItems and sdkItems share the ReportItem type and are told apart only by which field
     * holds them; toString prints each under its own header.
     */
    private ReportItem[] otherItems;
    private ReportItem[] sdkItems;
    /**
     * Click links are ReportClickItem objects, so each carries its own source and link-type codes.
     */
    private ReportClickItem[] linkItems;
    private String coverUrl;
    private int rank;
    private String posterUrl;
    private String flag;
    private String extraUrl;
    /**
     * Raw ArrayList, so element types are not checked at compile time and callers must cast what
     * getUrlList returns.
     */
    private ArrayList urlList;
    private String shareUrl;
    /**
     * A plain flag the caller sets; it is false by default and no method here changes it on its
     * own.
     */
    private boolean ready;
    private StreamInfo stream;
    private TrackRecord track;

    public AdItem() {
    }


    public String getClickUrl() {
        return clickUrl;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setOid(long oid) {
        this.oid = oid;
    }


    public void setImage(Bitmap image) {
        this.image = image;
    }


    public void setTrack(TrackRecord track) {
        this.track = track;
    }


    public void setInnerItem(ReportItem innerItem) {
        this.innerItem = innerItem;
    }


    public void setStream(StreamInfo stream) {
        this.stream = stream;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlList(ArrayList urlList) {
        this.urlList = urlList;
    }


    public void setReady(boolean ready) {
        this.ready = ready;
    }


    public void setLinkItems(ReportClickItem[] linkItems) {
        this.linkItems = linkItems;
    }


    public void setOtherItems(ReportItem[] otherItems) {
        this.otherItems = otherItems;
    }


    public String getVid() {
        return vid;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }


    public void setSdkItems(ReportItem[] sdkItems) {
        this.sdkItems = sdkItems;
    }


    public long getOid() {
        return oid;
    }


    public void setVid(String vid) {
        this.vid = vid;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public String getTitle() {
        return title;
    }


    public void setRank(int rank) {
        this.rank = rank;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public void setFlag(String flag) {
        this.flag = flag;
    }


    public int getDuration() {
        return duration;
    }


    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }


    public ReportItem getInnerItem() {
        return innerItem;
    }


    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }


    public ReportItem[] getOtherItems() {
        return otherItems;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    // true unless the flag is "Y" (case-insensitive)
    public boolean isUnflagged() {
        // A null flag counts as unflagged, so an item whose flag was never set returns true; for
        // example flag "y" gives false and flag "N" gives true.
        return flag == null || flag.equalsIgnoreCase("Y") == false;

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ReportClickItem[] getLinkItems() {
        return linkItems;
    }


    public String getExtraUrl() {
        return extraUrl;
    }


    public int getRank() {
        return rank;
    }


    public Bitmap getImage() {
        return image;
    }


    public ReportItem[] getSdkItems() {
        return sdkItems;
    }


    public String getCoverUrl() {
        return coverUrl;
    }


    public String getPosterUrl() {
        return posterUrl;
    }


    public String getShareUrl() {
        return shareUrl;
    }


    public boolean isReady() {
        return ready;
    }


    public StreamInfo getStream() {
        return stream;
    }


    public TrackRecord getTrack() {
        return track;
    }


    public String getTag() {
        return tag;
    }


    public ArrayList getUrlList() {
        return urlList;
    }


    /**
     * Scalar fields go on one line, then each non-empty array is written as a header carrying its
     * length followed by one element per line. For example, two otherItems produce ",Other-2>>"
     * and then two ReportItem lines.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdItem{");
        sb.append("videoUrl=").append(this.videoUrl);
        sb.append(",clickUrl=").append(this.clickUrl);
        sb.append(",vid=").append(this.vid);
        sb.append(",oid=").append(this.oid);
        sb.append(",urlList=").append(this.urlList);
        sb.append(",w=").append(this.width);
        sb.append(",h=").append(this.height);
        sb.append(",dura=").append(this.duration);
        sb.append(",Inner-").append(this.innerItem);
        // Null and empty arrays are both skipped, so the output does not tell those two cases
        // apart.
        if ((otherItems != null) && (otherItems.length > 0)) {
            sb.append(",Other-").append(this.otherItems.length).append(">>").append("\n");
            for (ReportItem item : this.otherItems) {
                sb.append(item).append("\n");
            }
        }
        if ((sdkItems != null) && (sdkItems.length > 0)) {
            sb.append(",SDK-").append(this.sdkItems.length).append(">>").append("\n");
            for (ReportItem item : this.sdkItems) {
                sb.append(item).append("\n");
            }
        }
        if ((linkItems != null) && (linkItems.length > 0)) {
            sb.append(",Click-").append(this.linkItems.length).append(">>").append("\n");
            for (ReportClickItem item : this.linkItems) {
                sb.append(item).append("\n");
            }
        }
        // When any array was printed, the closing brace lands on its own line after the last
        // element's newline.
        sb.append("}");
        return sb.toString();
    }
}
