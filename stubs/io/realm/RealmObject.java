// Stand-in for Realm Java's io.realm.RealmObject: base class of the stored items. Objects handed
// out by a query of this stand-in are copies that remember their Realm and row, so
// deleteFromRealm removes that row; changes to them are kept when they are written back with
// Realm.insertOrUpdate inside a transaction.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm realm;
    transient Object rowKey;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.deleteRow(getClass(), rowKey);
        realm = null;
        rowKey = null;
    }
}
