/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobad.feeds;

import android.view.View;

/** A native ad's content (a() title, b() description, c() icon, d() image, f() brand) and its events. */
public interface NativeResponse {
    String a();

    String b();

    String c();

    String d();

    String f();

    /** Records that the ad was shown in the view. */
    void a(View view);

    /** Handles a click on the view. */
    void b(View view);
}
