// Stand-in for the Sophix hot-patch SDK (com.taobao.sophix, vendor SDK not served): plain stand-in written
// from the app's callers.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    /** code 1: patch loaded; 12: patch preloaded, takes effect after a restart. */
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
