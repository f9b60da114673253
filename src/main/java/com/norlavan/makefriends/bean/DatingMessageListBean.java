package com.norlavan.makefriends.bean;

import com.norlavan.common.bean.OrganizationMessageDetailsBean;

/**
 * One message of a dating conversation (dating/msg/list): the same fields as an organization's
 * message. Its item type is 1 when the current user sent it (right side), 0 when it was received
 * (left side).
 */
public class DatingMessageListBean extends OrganizationMessageDetailsBean {
}
