// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    /** Would load the Dart code; there is none. */
    public static void startInitialization(Context applicationContext) {
    }
}
