// Stand-in for Realm Java's io.realm.RealmMigration: schema upgrade step given to a configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
