/*
 * Carries one record with ids linking it to a member, a product and a reward, a category code, two
 * integer status codes, a title, a picture reference and one extra integer with an explicit
 * default. Values move only through getters and setters, with no validation and nothing computed
 * from other fields.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class BountyNewsBean implements Serializable {

    private int category;
    private String createTime;
    private long id;
    private long memberId;
    /**
     * Kept exactly as given; nothing here checks that it is a usable URL or path.
     */
    private String pic;
    private long productId;
    /**
     * publishStatus and rewardStatus are bare ints, and nothing restricts them to a fixed set of
     * values, so any int passed to their setters is stored.
     */
    private int publishStatus;
    private long rewardId;
    private int rewardStatus;
    private String title;

    /**
     * The explicit 0 matches Java's default for int, so a newly constructed instance reports 0
     * until setOutOfputDistance is called.
     */
    private int outOfputDistance=0;

    public int getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getOutOfputDistance() {
        return outOfputDistance;
    }

    public String getPic() {
        return pic;
    }

    public long getProductId() {
        return productId;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOutOfputDistance(int outOfputDistance) {
        this.outOfputDistance = outOfputDistance;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
