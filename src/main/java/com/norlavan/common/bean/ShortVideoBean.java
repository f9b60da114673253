/*
 * Describes one recommended short video: owner details, text, media URLs, engagement counts and
 * per-viewer state ints, each exposed through a direct getter and setter. It has a no-argument
 * constructor for filling by setters and another that sets only the cover picture URL. Being
 * Serializable with no declared serialVersionUID, its stream identity follows its field list.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 推荐视频的实体类
 */
public class ShortVideoBean implements Serializable {

    /**
     * collected, followed and liked are ints rather than booleans; nothing here limits them to 0
     * and 1, and all three start at 0.
     */
    private int collected;
    /**
     * Counters are ints with no bounds check, so the setters accept any value, including
     * negatives.
     */
    private int commentCount;
    private String content;
    /**
     * createBy and owner are separate longs; nothing ties them to the same id.
     */
    private long createBy;
    /**
     * Creation time is an unparsed string.
     */
    private String createTime;
    private int followed;
    private long id;
    private int likeCount;
    private int liked;
    private long owner;
    private String ownerIcon;
    private String ownerName;
    /**
     * rewardId reads 0 when unset.
     */
    private long rewardId;
    private int shareCount;
    private String title;
    private String videoUrl;
    private int watchCount;
    private String picUrl;//视频的封面

    public int getCollected() {
        return collected;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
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

    public int getLiked() {
        return liked;
    }

    public long getOwner() {
        return owner;
    }

    public String getOwnerIcon() {
        return ownerIcon;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setOwnerIcon(String ownerIcon) {
        this.ownerIcon = ownerIcon;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Sets only picUrl; every other field keeps its default, 0 for numbers and null for strings,
     * so a bean built this way carries a cover image and nothing else.
     */
    public ShortVideoBean(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Used when every field is filled in afterwards through setters.
     */
    public ShortVideoBean() {
    }
}
