// Stand-in for Realm Java's io.realm.RealmModel: the type of objects a Realm stores.
package io.realm;

public interface RealmModel {
}
