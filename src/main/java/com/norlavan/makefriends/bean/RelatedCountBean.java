/*
 * Plain serializable holder of three counters about the member, read and written through getters
 * and setters.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

/**
 * How many members saw, liked and commented on the member (dating/related/count).
 */
public class RelatedCountBean implements Serializable {

    /**
     * Each counter is an int that stays 0 until its setter is called.
     */
    private int commentCount;
    private int likeCount;
    private int watchCount;

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
