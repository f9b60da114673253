// Stand-in for Realm Java's io.realm.DynamicRealm: the string-based Realm a migration receives.
// The in-memory store of this stand-in starts empty in each process, so no migration runs on it.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
