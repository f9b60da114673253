package com.norlavan.im.db.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_norlavan_im_db_item_DBConversationItemRealmProxyInterface;

/**
 * One row per conversation keyed by conversationId, holding only the last message text for list
 * display.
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

    /**
     * Argument order is id then last message; swapping them would silently store the text as the
     * key.
     */
    public DBConversationItem(String conversationId, String lastMessage) {
        setConversationId(conversationId);
        setLastMessage(lastMessage);
    }

    /**
     * Proxy accessors: a returns lastMessage and b returns conversationId.
     */
    @Override
    public String a() {
        return this.lastMessage;
    }

    @Override
    public String b() {
        return this.conversationId;
    }
}
