// Stand-in for the Flutter engine host (io.flutter, the embedding a Flutter module brings; not served): plain
// host stand-in written from the app's callers. There is no Dart code in the project, so no engine runs:
// the screen only names its route, and calls to Dart go nowhere.
package io.flutter.embedding.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/** Hosts a Flutter screen; here a plain screen that names the route Dart would show. */
public class FlutterFragmentActivity extends FragmentActivity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        TextView routeView = new TextView(this);
        routeView.setGravity(Gravity.CENTER);
        routeView.setTextColor(Color.BLACK);
        routeView.setBackgroundColor(Color.WHITE);
        routeView.setText(getInitialRoute());
        setContentView(routeView);
    }

    /** Where the app registers its channels on the engine. */
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    /** The Dart route to show first. */
    protected String getInitialRoute() {
        return "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
