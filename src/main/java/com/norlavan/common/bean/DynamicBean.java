/*
 * Carries one posted item: its id and poster's member id, the poster's name and icon, text,
 * picture and video references, post time, a type code, like and comment counts, and two integer
 * fields, followed and viewerLiked. All values pass through plain getters and setters with no
 * derivation, so counts and flags are only as current as the last setter call.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class DynamicBean implements Serializable {

    private int commentCount;
    private String content;
    private int followed;
    private long id;
    /**
     * Stored as given; nothing here changes likeCount when viewerLiked changes, so a caller that
     * changes one has to update the other itself.
     */
    private int likeCount;
    private long memberId;
    /**
     * A single String rather than a list; splitting it into separate URLs is left to callers.
     */
    private String picUrls;
    /**
     * Kept as text; no parsing or time-zone handling happens here.
     */
    private String postTime;
    private String posterIcon;
    private String posterName;
    /**
     * Any int is accepted, and no method here branches on it.
     */
    private int type;
    private String videoUrl;
    private int viewerLiked;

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

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewerLiked() {
        return viewerLiked;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewerLiked(int viewerLiked) {
        this.viewerLiked = viewerLiked;
    }
}
