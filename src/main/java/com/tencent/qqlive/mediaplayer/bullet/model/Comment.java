/*
 * Comment record with timing, text, author, style and priority fields. It can be cloned shallowly
 * and is ordered so that higher priority comes first. The type field defaults to 1; every other
 * field keeps Java's default value until its setter is called.
 */
package com.tencent.qqlive.mediaplayer.bullet.model;

/**
 * 弹幕评论数据
 */
public class Comment implements Cloneable, Comparable {

    private long   time;

    private long   duration;

    private String text;

    private String author;

    private boolean visible;

    private int fontSize;

    private int type = 1;

    private int priority;

    private int color;

    private boolean highlighted;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }


    /**
     * Orders higher priority first. A priority of 5 against 3 gives -1, 3 against 5 gives 1, and
     * equal values give 0. A null argument gives 1, so null sorts as if it had the highest
     * priority.
     */
    public int compareByPriority(Comment comment) {
        if (comment == null || priority < comment.priority) {
            return 1;
        }
        return priority > comment.priority ? -1 : 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getType() {
        return type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getAuthor() {
        return author;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Object clone() {
        return copy();
    }

    /**
     * Throws ClassCastException when the object is not a Comment.
     */
    public int compareTo( Object obj) {
        return compareByPriority((Comment) obj);
    }


    public long getTime() {
        return time;
    }


    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }


    public int getPriority() {
        return priority;
    }


    public boolean isHighlighted() {
        return highlighted;
    }

    public int getColor() {
        return color;
    }


    public boolean isVisible() {
        return visible;
    }


    public String getText() {
        return text;
    }


    public int getFontSize() {
        return fontSize;
    }

    /**
     * Field-by-field copy through Object.clone, which succeeds because the class implements
     * Cloneable; the String fields are shared, which is harmless since strings are immutable. The
     * catch would return null.
     */
    public Comment copy() {
        Comment ret = null;
        try {
            ret = (Comment) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
