package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBConversationItemRealmProxyInterface;

/**
 * One row per conversation keyed by conversationId; lastMessage holds the whole conversation item
 * as JSON (getJson/setJson).
 */
public class DBConversationItem extends RealmObject implements com_norlavan_im_db_item_DBConversationItemRealmProxyInterface {

    @PrimaryKey
    public String conversationId;
    public String lastMessage;

    public DBConversationItem() {
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getJson() {
        return this.lastMessage;
    }

    public void setJson(String json) {
        setLastMessage(json);
    }

    /**
     * Argument order is id then JSON; swapping them would silently store the JSON as the key.
     */
    public DBConversationItem(String conversationId, String lastMessage) {
        setConversationId(conversationId);
        setLastMessage(lastMessage);
    }

    /**
     * Proxy accessors, one per stored field.
     */
    @Override
    public String realmGet$lastMessage() {
        return this.lastMessage;
    }

    @Override
    public String realmGet$conversationId() {
        return this.conversationId;
    }
}
