/*
 * Wraps one search result row as either a friend or a group, together with an item type int. Each
 * two-argument constructor sets the type and one payload and leaves the other payload null, so
 * readers must check which one is present.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see :搜索所有信息bean
 */
public class SearchAllBean implements Serializable {
    private int itemType;

    private FriendBean mFriendBean;
    private GroupListBean mGroupListBean;

    public int getItemType() {
        return itemType;
    }

    public FriendBean getmFriendBean() {
        return mFriendBean;
    }

    public GroupListBean getmGroupListBean() {
        return mGroupListBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setmFriendBean(FriendBean mFriendBean) {
        this.mFriendBean = mFriendBean;
    }

    public void setmGroupListBean(GroupListBean mGroupListBean) {
        this.mGroupListBean = mGroupListBean;
    }

    public SearchAllBean(int itemType, FriendBean mFriendBean) {
        this.itemType = itemType;
        this.mFriendBean = mFriendBean;
    }


    public SearchAllBean(int itemType, GroupListBean mGroupListBean) {
        this.itemType = itemType;
        this.mGroupListBean = mGroupListBean;
    }

    /**
     * Leaves itemType at 0 and both payloads null until setters run.
     */
    public SearchAllBean() {
    }
}
