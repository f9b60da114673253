/*
 * Realm record for one chat message, keyed by messageId so no two rows share an id. There is no
 * value-taking constructor, so fields are filled only through setters. getContent is the only
 * plain getter, while the realmGet$ methods expose all seven stored fields.
 */
package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBMessageItemRealmProxyInterface;

public class DBMessageItem extends RealmObject implements com_norlavan_im_db_item_DBMessageItemRealmProxyInterface {

    @PrimaryKey
    public String messageId;
    /**
     * messageType and status are plain ints with no range check here, so any int is stored.
     */
    public int messageType;
    public String conversationId;

    public String content;

    public long timestamp;

    public String uniqueToken;

    public int status;

    /**
     * Only constructor: a new message has null strings and zero numbers until each setter is
     * called.
     */
    public DBMessageItem(){
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUniqueToken(String uniqueToken) {
        this.uniqueToken = uniqueToken;
    }

    public String getContent() {
        return this.content;
    }



    /**
     * Proxy accessors, one per stored field.
     */
    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public String realmGet$conversationId() {
        return this.conversationId;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public int realmGet$messageType() {
        return this.messageType;
    }

    @Override
    public String realmGet$uniqueToken() {
        return this.uniqueToken;
    }


    @Override
    public String realmGet$messageId() {
        return this.messageId;
    }
}
