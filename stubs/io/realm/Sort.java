// Stand-in for Realm Java's io.realm.Sort: sort order of query results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
