// Stand-in for the io.realm.com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface that Realm's annotation
// processor generates for DBGroupUpdataItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBGroupUpdataItemRealmProxyInterface {
    String realmGet$conId();
    long realmGet$updateTime();
}
