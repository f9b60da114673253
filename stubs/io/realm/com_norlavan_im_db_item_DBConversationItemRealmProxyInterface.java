// Stand-in for the io.realm.com_norlavan_im_db_item_DBConversationItemRealmProxyInterface that Realm's annotation
// processor generates for DBConversationItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBConversationItemRealmProxyInterface {
    String realmGet$lastMessage();
    String realmGet$conversationId();
}
