/*
 * Ordered, unsynchronized list of comments backed by a raw ArrayList.
 */
package com.tencent.qqlive.mediaplayer.bullet.model;

import java.util.ArrayList;

/**
 * 弹幕评论列表
 */
public class CommentList {

    private final ArrayList items = new ArrayList();

    public int size() {
        return items.size();
    }

    public Comment get(int i) {
        return (Comment) items.get(i);
    }

    public void add(Comment comment) {
        items.add(comment);
    }

    /**
     * Returns the live list, so changes made through it affect this object.
     */
    public ArrayList getItems() {
        return items;
    }
}
