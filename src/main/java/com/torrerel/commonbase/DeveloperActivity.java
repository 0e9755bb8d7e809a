/*
 * Builds in code a scrolling form that shows the running environment and three check boxes. Each
 * box writes its key into the same preferences that ActivityStack.init reads. The running process
 * keeps its current values until the next start, as the hint on screen says.
 */
package com.torrerel.commonbase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 开发者设置：切换测试服务器、开发者模式、自动填写验证码。
 * 设置保存后在下次启动时由 {@link ActivityStack#init} 读取。
 */
public class DeveloperActivity extends Activity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(ActivityStack.PREFS, Context.MODE_PRIVATE);
        // 16dp converted to pixels, for example 32 at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("开发者设置");
        title.setTextSize(20);
        layout.addView(title);

        TextView info = new TextView(this);
        // A snapshot taken when the screen opens; it does not update while the screen is shown.
        info.setText("环境：" + ActivityStack.env
                + "\n测试服务器：" + ActivityStack.isTestEnv
                + "\n可调试：" + ActivityStack.isDebug
                + "\n已打开页面：" + ActivityStack.getStack().size()
                + "\n启动记录：" + ActivityStack.launched);
        layout.addView(info);

        // The boxes start from the values read at startup, not from the preferences. A change
        // saved but not yet applied by a restart therefore shows its old state when the screen is
        // reopened.
        layout.addView(option("测试服务器", ActivityStack.KEY_TEST_SERVER, ActivityStack.isTestEnv));
        layout.addView(option("开发者模式", ActivityStack.KEY_DEVELOP, ActivityStack.develop));
        layout.addView(option("自动填写短信验证码", ActivityStack.KEY_AUTO_FILL_SMS, ActivityStack.autoFillSmsCode));

        TextView hint = new TextView(this);
        hint.setText("修改后重启应用生效");
        layout.addView(hint);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    private CheckBox option(String text, final String key, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        // Written on every toggle with apply, so no separate save step is needed.
        box.setOnCheckedChangeListener((button, isChecked) -> prefs.edit().putBoolean(key, isChecked).apply());
        return box;
    }
}
