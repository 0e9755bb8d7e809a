// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.plugin.common;

import java.util.Map;

/** A call from Dart: a method name and its arguments (null, a value or a map). */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** The named argument, or null; the arguments must be a map or null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException();
    }
}
