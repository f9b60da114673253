/*
 * Holds the state of one article's page. The identity and content fields are read only. The
 * comment and like counters and the liked and followed flags have setters, so they can be changed
 * in place, for example after a like.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Article with its owner, counters and the current user's state: liked and followed are 1
 * when set; rewardId is above 0 when the article carries a reward.
 */
public class ArticleDetailsBean implements Serializable {

    private long id;
    private String title;
    /**
     * This is HTML text, so showing it as plain text would print the tags.
     */
    private String content;//html
    private String pic;
    private String createTime;
    private long owner;//owner member id
    private String ownerName;
    private String ownerIcon;
    private int commentCount;
    private int likeCount;
    private int liked;
    private int followed;
    private long rewardId;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerIcon() {
        return ownerIcon;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Nothing here ties likeCount to liked, and each setter changes only its own field. A like
     * needs both calls to show correctly, for example liked 0 to 1 and likeCount 5 to 6.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public long getRewardId() {
        return rewardId;
    }
}
