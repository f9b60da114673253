package com.norlavan.im.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

//自定义升级类
public class MyMigration implements RealmMigration {
    @Override
    public void a(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.E();
        if (oldVersion == 0) {
            schema
                .c("DBGroupUpdataItem")
                    .a("conId",String.class).b("conId")
                    .a("updateTime",long.class);
        }
    }
}
