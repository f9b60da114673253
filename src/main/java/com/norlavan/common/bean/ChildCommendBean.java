/*
 * Represents a reply as a leaf node in the BaseRecyclerViewAdapterHelper node tree: it extends
 * BaseNode and reports no children. Besides the reply text and time, it stores the author's id,
 * name and icon, an infoId and an ownerCommentId, and the name it replies to. CommendBean returns
 * lists of these objects as its own child nodes.
 */
package com.norlavan.common.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class ChildCommendBean extends BaseNode implements Serializable {

    private String content;
    private long createBy;
    private String createByIcon;
    private String createByName;
    private String createTime;
    private long id;
    private long infoId;
    /**
     * Only stored here; CommendBean builds its children from its own replyCommentList rather than
     * by matching this id, so whoever fills both has to keep them consistent.
     */
    private long ownerCommentId;
    private String replyToName;


    public String getContent() {
        return content;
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

    public long getId() {
        return id;
    }

    public long getInfoId() {
        return infoId;
    }

    public long getOwnerCommentId() {
        return ownerCommentId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setOwnerCommentId(long ownerCommentId) {
        this.ownerCommentId = ownerCommentId;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    /**
     * Returns null rather than an empty list, so any caller of getChildNode on this type has to
     * handle null.
     */
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

}
