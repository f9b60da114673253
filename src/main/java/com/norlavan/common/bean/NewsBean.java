/*
 * Holds one published post: location, category codes, counters and flags for the viewer, the
 * author's id, icon and name, merchant contact fields, and two time strings. Setters store values
 * as given and most getters return them unchanged. Only getTitle and getExtend1 replace a null or
 * empty value with "", so a caller can show a title without a null check, while other strings such
 * as introduce or labels can still come back null.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class NewsBean implements Serializable {
    private String address;
    private String city;
    private String district;
    private int publishStatus;
    /**
     * Latitude and longitude are plain doubles defaulting to 0.0, so a post whose coordinates were
     * never set reads as the point 0.0, 0.0; nothing here marks them as missing.
     */
    private double latitude;
    private double longitude;
    private int recommend;
    /**
     * createBy holds the author's id as a long; createByIcon and createByName are separate strings
     * that are not kept in step with it here.
     */
    private long createBy;
    private String createTime;
    /**
     * picUrls and labels are each held as one String; this class does no splitting or parsing of
     * them.
     */
    private String picUrls;
    /**
     * liked, collected and followed are ints stored as given, with no range check and no link to
     * likeCount; setting liked does not change likeCount.
     */
    private int liked;
    private int categoryCode;
    private int likeCount;
    private String title;
    private long id;
    private String introduce;
    private String extend1;
    private int secondaryCategoryCode;
    private int collected;
    private int commentCount;
    private int followed;
    private String labels;
    /**
     * advertId and rewardId are longs that read 0 when never set, so 0 is what a caller sees for a
     * post without them.
     */
    private long advertId;
    private long rewardId;
    private String createByIcon;
    private String createByName;
    /**
     * The explicit 0 matches the int default, so getType returns 0 for a new bean until setType is
     * called.
     */
    private int type = 0;

    /**
     * 商家信息
     * cityCode: 商家所在城市编码
     * contacterName： 商家联系人
     * contacterPhone: 商家联系电话
     */
    private String cityCode;
    private String contacterName;
    private String contacterPhone;
    /**
     * publishTime, like createTime, stays a String as received and is never parsed or compared
     * here.
     */
    private String publishTime;
    /**
     * tripleCategoryCode sits beside categoryCode and secondaryCategoryCode as a third plain int;
     * nothing here checks that the three codes agree.
     */
    private int tripleCategoryCode;

    public String getAddress() {
        return address;
    }

    public long getAdvertId() {
        return advertId;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCollected() {
        return collected;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContacterName() {
        return contacterName;
    }

    public String getContacterPhone() {
        return contacterPhone;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateByIcon() {
        return createByIcon;
    }

    public String getCreateByName() {
        return createByName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistrict() {
        return district;
    }

    public String getExtend1() {
        // TextUtils.isEmpty covers null and "", so setExtend1(null) followed by getExtend1() gives
        // "", not null.
        if (TextUtils.isEmpty(extend1)) {
            return "";
        }
        return extend1;
    }

    public int getFollowed() {
        return followed;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLabels() {
        return labels;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLiked() {
        return liked;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getRecommend() {
        return recommend;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getSecondaryCategoryCode() {
        return secondaryCategoryCode;
    }

    public String getTitle() {
        // Same rule as getExtend1: a null or empty title returns "", while a non-empty title such
        // as " " is returned unchanged, because isEmpty only checks length.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public int getTripleCategoryCode() {
        return tripleCategoryCode;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContacterName(String contacterName) {
        this.contacterName = contacterName;
    }

    public void setContacterPhone(String contacterPhone) {
        this.contacterPhone = contacterPhone;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCreateByIcon(String createByIcon) {
        this.createByIcon = createByIcon;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setSecondaryCategoryCode(int secondaryCategoryCode) {
        this.secondaryCategoryCode = secondaryCategoryCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripleCategoryCode(int tripleCategoryCode) {
        this.tripleCategoryCode = tripleCategoryCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
