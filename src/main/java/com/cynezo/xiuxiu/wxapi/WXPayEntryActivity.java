/*
 * Activity that only runs the default setup in onCreate, with no layout or logic of its own.
 */
package com.cynezo.xiuxiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
