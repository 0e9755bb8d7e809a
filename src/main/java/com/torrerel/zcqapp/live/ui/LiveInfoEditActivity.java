/*
 * Lets the anchor edit a profile introduction and save it. The caller opens it for a result with
 * request code 1000 and passes the current text. On submit, the trimmed text is checked by a
 * server filter request, saved only after that request completes, broadcast as a LiveNameHolder
 * event, and then the screen closes.
 */
package com.torrerel.zcqapp.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.event.LiveNameHolder;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 简介编辑
 */
public class LiveInfoEditActivity extends BaseActivity {

    public static final int CALLBACK = 1000;

    BaseWhiteTitleBar titleBar;
    EditText editText;
    TextView countText;

    /**
     * A null or empty intro is passed on as an empty string, so the "intro" extra is always
     * present.
     */
    public static void startActivity(Activity context, String introduce) {
        Intent intent = new Intent(context, LiveInfoEditActivity.class);
        if (!StringUtils2.isEmpty(introduce)) {
            intent.putExtra("intro", introduce);
        } else {
            intent.putExtra("intro", "");
        }
        context.startActivityForResult(intent, CALLBACK);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_info_edit);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        editText = findViewById(R.id.et_live_info_edit_introduction);
        countText = findViewById(R.id.tv_live_info_edit_num);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character in the field, including spaces that the trim in
                // submitIntro later drops; the text after the slash is fixed and no limit is
                // enforced here.
                countText.setText(String.format("%d/50", s.length()));
            }
        });
        String content = getIntent().getStringExtra("intro");
        // Prefilling the text fires the watcher, so the counter starts at the prefilled length;
        // with no intro the counter keeps its layout text.
        if (!StringUtils2.isEmpty(content)) {
            editText.setText(content);
        }

    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.live_personal_info));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(this::onBackClick);
        titleBar.setSubmitButtonText(getResources().getString(R.string.finish_text_hint));
        titleBar.setSubmitOnClick(this::onSubmitClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        submitIntro();
    }

    private void submitIntro() {
        // Repeated fast taps return early so only one filter and save chain starts.
        if (ClickUtils.isFastClick()) return;
        String content = editText.getText().toString().trim();
        if (StringUtils2.isEmpty(content)) {
            ToastUtils.show("请输入简介");
            return;
        }
        filterIntro(content);
        EventTracker.onEvent("个人简介", "保存");
    }

    private void filterIntro(String content) {
        // saveIntro runs from onComplete, which RxJava does not call after onError, so rejected or
        // failed text is not saved.
        RetrofitManager.getInstance().editmessageFilter(content).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                saveIntro(content);
            }
        });
    }

    private void saveIntro(String content) {
        // The first argument is sent empty and only the introduction is passed. Success shows a
        // toast, posts the new text and closes the screen without setting a result.
        RetrofitManager.getInstance().updateAnchorInfo("", content).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.show("修改成功");
                EventBus.getDefault().post(new LiveNameHolder(content));
                LiveInfoEditActivity.this.finish();
            }
        });
    }
}
