/*
 * Models a top-level comment as an expandable node for the BaseRecyclerViewAdapterHelper node
 * adapter, with its replies exposed as ChildCommendBean leaf children and an optional footer node.
 * getChildNode turns replyCommentList into the node list, and getFooterNode returns whatever
 * BaseNode was last passed to setFooterNode, such as a CommendLoadBean.
 */
package com.norlavan.common.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;
import com.norlavan.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommendBean extends BaseExpandNode implements NodeFooterImp, Serializable {

    private String content;
    private long createBy;
    private String createByIcon;
    private String createByName;
    private String createTime;
    private long id;
    private long infoId;
    private long ownerCommentId;
    private List<ChildCommendBean> replyCommentList;

    /**
     * 简要说明加载更多等
     */
    private BaseNode footerNode;

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // A new list is built on each call, so changing the returned list does not change
        // replyCommentList. A null reply list gives an empty result rather than null; for example,
        // null replies give size 0 and three replies give size 3.
        List<BaseNode> nodes = new ArrayList<>();
        if (getReplyCommentList() != null) {
            nodes.addAll(getReplyCommentList());
        }
        // Writes the child count at error level through LogUtils every time getChildNode runs.
        LogUtils.e("com", "nodes:" + nodes.size());


        return nodes;
    }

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

    /**
     * Returns null until setFooterNode has been called.
     */
    @Nullable
    @Override
    public BaseNode getFooterNode() {
        return footerNode;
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


    /**
     * Unlike getChildNode, this returns the stored list itself, which may be null.
     */
    public List<ChildCommendBean> getReplyCommentList() {
        return replyCommentList;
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

    public void setFooterNode(BaseNode footerNode) {
        this.footerNode = footerNode;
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

    public void setReplyCommentList(List<ChildCommendBean> replyCommentList) {
        this.replyCommentList = replyCommentList;
    }
}
