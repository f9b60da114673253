// Stand-in for the io.realm.com_norlavan_im_db_item_DBMessageItemRealmProxyInterface that Realm's annotation
// processor generates for DBMessageItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBMessageItemRealmProxyInterface {
    String realmGet$content();
    String realmGet$conversationId();
    long realmGet$timestamp();
    int realmGet$status();
    int realmGet$messageType();
    String realmGet$uniqueToken();
    String realmGet$messageId();
}
