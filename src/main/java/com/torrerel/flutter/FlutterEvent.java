package com.torrerel.flutter;

import java.util.Map;

/**
 * An event for the Dart side: posted on EventBus, and passed to Dart by an open FlutterActivity as a call of
 * the method with the arguments on the native channel.
 */
public class FlutterEvent {
    public final String method;
    public final Map<String, Object> arguments;

    public FlutterEvent(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
