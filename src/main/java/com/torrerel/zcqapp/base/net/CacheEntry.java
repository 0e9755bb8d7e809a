/*
 * Base for entries that register a callback in a shared map under a string key and later find it
 * again by that key; it also keeps the handler and pending list passed in.
 */
package com.torrerel.zcqapp.base.net;

import de.greenrobot.common.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

abstract class CacheEntry {

    GuardedHandler handler;

    ConcurrentHashMap<String, MainThreadRunner> cache;

    ArrayList<Object> pending;

    protected String key;

    CacheEntry(String key, GuardedHandler handler,
                            ConcurrentHashMap<String, MainThreadRunner> cache, ArrayList<Object> pending, MainThreadRunner callback) {
        this.key = key;
        this.handler = handler;
        this.cache = cache;
        this.pending = pending;
        // Only register the callback while the handler is still usable
        if (!handler.isCancelled()) {
            cache.put(key, callback);
        }
    }

    /**
     * Hex MD5 of the key, computed afresh on each call.
     */
    final String md5Key() {
        return StringUtils.generateMD5String(key);
    }
}
