// Stand-in for the io.realm.com_norlavan_im_db_item_DBDraftItemRealmProxyInterface that Realm's annotation
// processor generates for DBDraftItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBDraftItemRealmProxyInterface {
    long realmGet$timestamp();
    String realmGet$conId();
    String realmGet$picUrl();
    String realmGet$draftId();
    String realmGet$title();
    String realmGet$content();
}
