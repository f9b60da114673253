// Stand-in for the io.realm.com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface that Realm's annotation
// processor generates for DBGroupUserItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBGroupUserItemRealmProxyInterface {
    String realmGet$avatar();
    String realmGet$conversationId();
    long realmGet$groupId();
    long realmGet$userId();
}
