/*
 * Stores Serializable values with Java serialization, one file per key, in a "CacheManager" folder
 * under the app cache directory. get hands out one shared instance per folder path. Every read,
 * write and removal synchronizes on that instance, so they do not interleave on a file.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 把可序列化的对象按 key 存成缓存目录下的文件，重启后仍可读取。
 */
public class CacheManager {

    /**
     * Keyed by the cache folder's absolute path and guarded by the class lock that get holds.
     */
    private static final Map<String, CacheManager> managers = new HashMap<>();
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        // Creates the folder and any missing parents; if that fails, it shows up later when put
        // cannot open its file.
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        CacheManager manager = managers.get(dir.getAbsolutePath());
        if (manager == null) {
            manager = new CacheManager(dir);
            managers.put(dir.getAbsolutePath(), manager);
        }
        return manager;
    }

    private File file(String key) {
        // The file name is the decimal text of key.hashCode(), so it may start with a minus sign
        // and never contains the key itself.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write can leave a partial file; deleting it makes getAsObject report no
            // entry rather than read broken data.
            file(key).delete();
        }
    }

    /** 没有该 key 或读取失败时为 null */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Broken data or a class that cannot be found both read as a missing entry, and the
            // file is left in place.
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
