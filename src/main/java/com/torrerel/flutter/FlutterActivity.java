/*
 * Starts the Flutter screen through start, which packs the route and parameters into one
 * serializable map extra. getInitialRoute turns that map back into a path with a query string.
 * While the activity lives, it is registered on the default EventBus and forwards each
 * FlutterEvent to Dart over NativeMethodHandler's channel. The same handler is registered on the
 * engine when it is configured.
 */
package com.torrerel.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torrerel.flutter.handler.NativeMethodHandler;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Host screen of the embedded Flutter UI. The intent extra "map" holds the Dart route under "route" and the
 * route's parameters beside it; Dart starts on that route with the parameters as its query.
 */
public class FlutterActivity extends FlutterFragmentActivity {

    public static void start(Context context, String route) {
        start(context, route, null);
    }

    /**
     * The parameters are copied first, so a parameter named "route" is overwritten by the route.
     */
    public static void start(Context context, String route, Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("route", route);
        Intent intent = new Intent(context, FlutterActivity.class);
        // The cast picks the Serializable overload of putExtra; HashMap is serializable.
        intent.putExtra("map", (Serializable) map);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with unregistration in onDestroy, so only live screens
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Makes native methods callable from Dart on this engine.
        NativeMethodHandler.register(this, flutterEngine.getDartExecutor());
    }

    /** "route?key=value&..." from the "map" extra, or "/" without one. */
    @Override
    protected String getInitialRoute() {
        Serializable extra = getIntent().getSerializableExtra("map");
        if (!(extra instanceof Map)) {
            return super.getInitialRoute();
        }
        Map<?, ?> map = (Map<?, ?>) extra;
        // A missing route gives the path "null".
        Uri.Builder route = new Uri.Builder().path(String.valueOf(map.get("route")));
        // For example, route "/detail" with {id=5} gives "/detail?id=5". Parameters follow the
        // map's iteration order, and values are URL-encoded.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!"route".equals(entry.getKey())) {
                route.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return route.build().toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlutterEvent(FlutterEvent event) {
        // Runs on the main thread through the subscribe mode; no result is awaited from Dart.
        new MethodChannel(getFlutterEngine().getDartExecutor(), NativeMethodHandler.CHANNEL)
                .invokeMethod(event.method, event.arguments);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
