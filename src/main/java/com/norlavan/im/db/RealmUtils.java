/*
 * Builds the Realm configuration for one user: each user id gets its own database file, schema
 * version 1 and a MyMigration instance, and setDefaultConfiguration installs it as Realm's
 * default. Realm.init must run before Realm is used.
 */
package com.norlavan.im.db;

import android.content.Context;

import com.norlavan.common.utils.LogUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.MessageFormat;

public class RealmUtils {

    public static RealmConfiguration createConfiguration(Long myId){
        // For id 42 this gives duoku_chat_42.db; passing toString() keeps MessageFormat from
        // adding digit grouping, and a null id throws here.
        String name = MessageFormat.format("duoku_chat_{0}.db", myId.toString());
        LogUtils.logError("RealmUtils",name);
        return new RealmConfiguration.Builder()
                .name(name)
                .schemaVersion(1)
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .migration(new MyMigration())
                .build();
    }

    public static void init(Context context){
        Realm.init(context);
    }

    public static void setDefaultConfiguration(Long myId){
        Realm.setDefaultConfiguration(createConfiguration(myId));
    }
}
