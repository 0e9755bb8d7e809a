// Stand-in for the Sophix hot-patch SDK (com.taobao.sophix, vendor SDK not served): plain stand-in written
// from the app's callers. The manifest names the real Application (base.ZcqApplication) itself, so this
// base class has no real Application to create and hand on to.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
