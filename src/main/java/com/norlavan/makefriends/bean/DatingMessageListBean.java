package com.norlavan.makefriends.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlavan.common.utils.UserDataUtils;

import java.io.Serializable;

/**
 * One message of a dating conversation (dating/msg/list). Its item type is 1 when the current
 * user sent it (right side), 0 when it was received (left side).
 */
public class DatingMessageListBean implements MultiItemEntity, Serializable {

    private long senderId;
    private long recipientId;
    private String content;
    private String createTime;

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        return senderId == UserDataUtils.getInstance().getUserId() ? 1 : 0;
    }
}
