/*
 * Serializable holder for one posted item in a feed: poster id, name and icon, city, text content,
 * post time, picture URLs in a single string, a video URL, an int type, like and comment counts,
 * and the int fields followed and viewerLiked. Every setter stores its argument and every getter
 * returns it unchanged, with no defaults or checks.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

public class MovingBean implements Serializable {

    private String city;
    private int commentCount;
    private String content;
    private int followed;
    private long id;
    /**
     * Counts are plain ints with no bounds checking, so a value such as -1 is stored as given.
     */
    private int likeCount;
    private long memberId;
    /**
     * All picture URLs share one String field; nothing here splits it, so any separator format is
     * left to callers.
     */
    private String picUrls;
    private String postTime;
    private String posterIcon;
    private String posterName;
    /**
     * No type constants are defined here; the value passes through unchanged.
     */
    private int type;
    private int viewerLiked;
    private String videoUrl;

    public String getCity() {
        return city;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public int getFollowed() {
        return followed;
    }

    public long getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getPosterIcon() {
        return posterIcon;
    }

    public String getPosterName() {
        return posterName;
    }

    public int getType() {
        return type;
    }

    public int getViewerLiked() {
        return viewerLiked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setPosterIcon(String posterIcon) {
        this.posterIcon = posterIcon;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewerLiked(int viewerLiked) {
        this.viewerLiked = viewerLiked;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
