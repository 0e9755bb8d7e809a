package com.torrerel.zcqapp.utils;

/**
 * Whether this is a debug build: parse failures print their stack traces only then.
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
}
