// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, vendor SDK not served): plain stand-in
// written from the app's callers. It has no native library to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
