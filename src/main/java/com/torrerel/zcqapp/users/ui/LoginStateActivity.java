package com.torrerel.zcqapp.users.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.users.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the phone number's country or region code. The choice (e.g. "+86") goes back as an
 * ItemCountEvent whose count is the "LOGIN_PHONE" extra the asking screen passed, so each screen
 * takes only its own answer.
 */
public class LoginStateActivity extends BaseActivity {

    private int loginPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_login_state;
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        loginPhone = getIntent().getIntExtra("LOGIN_PHONE", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.common_area_back).setOnClickListener(v -> finish());
        final String[] areas = getResources().getStringArray(R.array.common_area_codes);
        ListView listView = findViewById(R.id.common_area_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas));
        listView.setOnItemClickListener((parent, view, position, id) -> onAreaPicked(areas[position]));
    }

    /**
     * An entry reads "name +code"; the code with its "+" is what goes back.
     */
    private void onAreaPicked(String area) {
        String code = area.substring(area.lastIndexOf('+'));
        EventBus.getDefault().post(new ItemCountEvent(code, loginPhone));
        finish();
    }
}
