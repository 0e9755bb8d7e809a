package com.torrerel.commonbase.rongyun;

/**
 * Process checks for the IM service, which runs only in the main process.
 */
public class RongProcessUtils {

    public static String currentProcessName() {
        return ProcessUtil.getCurrentProcessName();
    }
}
