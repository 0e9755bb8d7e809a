// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.plugin.common;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

/** A named channel between the app and Dart over an engine's DartExecutor. */
public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call: exactly one of these is called. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The handler Dart's calls on this channel go to; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls Dart; with no Dart code running the call is dropped. */
    public void invokeMethod(String method, Object arguments) {
        Log.i("MethodChannel", "no Dart code runs: " + name + "#" + method + " dropped");
    }
}
