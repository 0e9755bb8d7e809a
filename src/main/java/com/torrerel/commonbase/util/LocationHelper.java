/*
 * Runs the same one-shot location lookup through its own eagerly created instance, so its listener
 * is kept apart from the one on LocationUtil.getInstance().
 */
package com.torrerel.commonbase.util;

/**
 * 与 {@link LocationUtil} 相同的单次定位，另有一个实例和监听器。
 */
public class LocationHelper extends LocationUtil {

    private static final LocationHelper instance = new LocationHelper();

    /**
     * Hides LocationUtil.getInstance; the class name used in the call decides which object the
     * caller gets.
     */
    public static LocationHelper getInstance() {
        return instance;
    }
}
