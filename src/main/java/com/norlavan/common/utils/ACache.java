package com.norlavan.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Small file cache kept by an earlier version of the app: each value is a file named after its key
 * in the ACache folder of the app's cache. The app now only reads old values back and removes them.
 */
public class ACache {

    public final File cacheDir;

    public ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    public File getFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /** @return the object stored under key, or null when there is none or it cannot be read */
    public Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return getFile(key).delete();
    }
}
