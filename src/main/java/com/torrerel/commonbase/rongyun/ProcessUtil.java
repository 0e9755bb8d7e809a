/*
 * Returns the process name from the platform on API 28 and up, otherwise from /proc/self/cmdline,
 * cut at its first NUL byte.
 */
package com.torrerel.commonbase.rongyun;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The name of the process this code runs in; the main process bears the package name.
 */
public class ProcessUtil {

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // At most 256 bytes are read; an empty file returns -1, so end stays 0 and the name is
            // empty.
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) end++;
            return new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // A read failure yields null.
            return null;
        }
    }
}
