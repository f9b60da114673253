// Stand-in for the io.realm.com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface that Realm's annotation
// processor generates for DBCategoryItem: the field accessors that class implements.
package io.realm;

public interface com_norlavan_im_db_item_DBCategoryItemRealmProxyInterface {
    String realmGet$extra();
    String realmGet$name();
    int realmGet$fatherCode();
    String realmGet$iconUrl();
    int realmGet$id();
    String realmGet$remark();
}
