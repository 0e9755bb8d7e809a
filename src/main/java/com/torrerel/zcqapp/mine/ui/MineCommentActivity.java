/*
 * Hosts a single comment-list fragment with no tabs, added into the frame container. The title-bar
 * button's text doubles as the edit-mode flag. A tap switches between the edit and cancel text and
 * sets the fragment's edit mode to match. The fragment's callback simulates a tap on that button,
 * so it runs the same toggle.
 */
package com.torrerel.zcqapp.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.mine.fragment.MineCommentFragment;

/**
 * 我的评论
 */

public class MineCommentActivity extends BaseActivity {

    private MineCommentFragment commentFragment;

    public static void onStartActivity(Context context) {
        Intent intent = new Intent(context, MineCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.mine_activity_comment_layout);

        final String edit = getString(R.string.maseter_text_edit);
        final String cancel = getString(R.string.master_text_cancel);

        BaseWhiteTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setSubmitButtonText(edit);
        // The listener reads commentFragment only on tap, so creating the fragment further down is
        // early enough.
        titleBar.setSubmitOnClick(v -> {
                    if (TextUtils.equals(edit, titleBar.getSubmitButtonText().getText())) {
                        titleBar.setSubmitButtonText(cancel);
                        commentFragment.setEditMode(true);
                    } else {
                        titleBar.setSubmitButtonText(edit);
                        commentFragment.setEditMode(false);
                    }
                }
        );

        commentFragment = MineCommentFragment.newInstance(4);
        getSupportFragmentManager().beginTransaction().add(R.id.frame, commentFragment).commit();

        // The lambda captures the local titleBar. commit() is asynchronous, but the listener is
        // set on the fragment object directly, so it does not wait for the transaction.
        commentFragment.setOnCallBackListener(() -> performSubmitClick(titleBar));
    }

    private static void performSubmitClick(BaseWhiteTitleBar titleBar) {
        titleBar.getSubmitButton().performClick();
    }
}
