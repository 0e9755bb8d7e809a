// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** The engine's side of the channels: which handler each channel's calls from Dart go to. */
public class DartExecutor {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** Stand-in hook behind MethodChannel.setMethodCallHandler. */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /**
     * Stand-in entry for a call arriving from Dart on the channel: it goes to the channel's handler, or is
     * answered notImplemented when none is set.
     */
    public void dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }
}
