/*
 * Read-only holder of one interaction message: its id, the sender's id, name and icon, the text,
 * and the creation time. It has only getters, so callers cannot change a message once it is
 * filled.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Interaction message of the current user; senderId is 0 for system messages.
 */
public class NewsMessageBean implements Serializable {

    private long id;
    /**
     * Defaults to 0 when the field is never set, which is the same value the class comment gives
     * to system messages.
     */
    private long senderId;
    private String senderName;
    private String senderIcon;
    private String content;
    private String createTime;

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
