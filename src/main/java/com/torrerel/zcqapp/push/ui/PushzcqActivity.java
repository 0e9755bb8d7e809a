/*
 * A blank activity launched by a push forwards the intent the push carries and then closes itself.
 * onCreate reads that nested intent from the BUNDLE_PUSH_INTENT extra and finishes at once if
 * there is none. When ZcqApplication reports containsMain(), it starts the nested intent directly.
 * Otherwise it starts WelcomeActivity and passes the same nested intent along under the same key.
 * Back and Home key presses are consumed while the activity is showing.
 */
package com.torrerel.zcqapp.push.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;

/**
 * 推送启动的空白页面，用来配合WelcomeActivity使用
 */
public class PushzcqActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        Intent intent = getPushIntent();
        if (intent == null) {
            finish();
        } else {
            if (ZcqApplication.instance().containsMain()) {// 如果已启动应用，不执行WelcomeActivity
                startActivity(intent);
            } else {
                // getPushIntent() is called again because intent now holds the WelcomeActivity
                // intent. The key matches the one getPushIntent reads.
                intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("BUNDLE_PUSH_INTENT", getPushIntent());
                startActivity(intent);
            }
            finish();
        }
    }

    public Intent getPushIntent() {
        Intent intent = null;
        try {
            // Any exception while reading the extra is swallowed and null is returned, so onCreate
            // then finishes without launching anything.
            intent = getIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        } catch (Exception e) {

        }
        return intent;
    }

    protected boolean enableBaseSetup() {
        return false;
    }

    public void onRequestSuccess(int requestCode, int resultCode) {

    }

    public void onRequestFailure(int requestCode, int resultCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截Home和Back按键
        switch (keyCode) {
            // Returning true consumes Back and Home, so the activity cannot be left by key before
            // it finishes itself.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
