// Stand-in for the io.realm.com_norlavan_im_db_item_UserInfoItemRealmProxyInterface that Realm's annotation
// processor generates for UserInfoItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_UserInfoItemRealmProxyInterface {
    String realmGet$nickname();
    long realmGet$friendId();
}
