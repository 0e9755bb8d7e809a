/*
 * Shows one system push message as a title and a formatted time. setInfo accepts only a
 * PushMsgModel and reads the title from its inner pushModel and the time from msgTime.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * @function 系统消息
 */
public class SystemCardView extends BaseCardView {
    private TextView timeView;
    private TextView contentView;

    private PushMsgModel model;   //后台推送模型,包含时间

    public SystemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SystemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        timeView = (TextView) findView(R.id.sys_time);
        contentView = (TextView) findView(R.id.sys_content);
    }

    @Override
    public void setInfo(Object roll) {
        if (!(roll instanceof PushMsgModel)) {
            return;
        }
        model = (PushMsgModel) roll;
        // Without an inner pushModel the content is hidden, and the time view keeps whatever text
        // it had before.
        if (model.pushModel != null) {
            contentView.setVisibility(View.VISIBLE);
            // A null or empty title is shown as an empty string.
            contentView.setText(!TextUtils.isEmpty(model.pushModel.title) ? model.pushModel.title : "");
            timeView.setText(DateUtils.formatTime(model.msgTime));
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_system;
    }
}
