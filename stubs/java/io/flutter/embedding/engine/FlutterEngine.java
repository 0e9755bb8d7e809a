// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
