/*
 * Realm schema migration: upgrading from version 0 adds the DBGroupUpdataItem class with String
 * primary key conId and a long updateTime; other old versions change nothing.
 */
package com.norlavan.im.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

//自定义升级类
public class MyMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            schema
                .create("DBGroupUpdataItem")
                    .addField("conId",String.class).addPrimaryKey("conId")
                    .addField("updateTime",long.class);
        }
    }
}
