/*
 * A centered popup that collects a typed reason. show() prepares the popup and places it over the
 * host window's decor view, and initViews binds the reason field and the buttons. The caller
 * attaches the confirm action through setOkClickListener and reads the trimmed text with
 * getReason. The popup handles only cancel itself, which clears the text and closes it.
 */
package com.torrerel.zcqapp.manage.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.PopupWindowBase;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

public class ReceiveCausePopuWindow extends PopupWindowBase implements View.OnClickListener {
    private View bgView;
    private EditText reasonEdit;
    private TextView cancelView, okView;

    private final BaseActivity hostActivity;

    public ReceiveCausePopuWindow(BaseActivity hostActivity) {
        super(hostActivity);
        this.hostActivity = hostActivity;
    }

    /**
     * Shows the popup over the whole host screen.
     */
    public void show() {
        initMenu();
        showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_recive_cauce;
    }

    @Override
    protected void initViews() {
        bgView = contentView.findViewById(R.id.bg);
        reasonEdit = contentView.findViewById(R.id.title);
        cancelView = contentView.findViewById(R.id.cancel);
        okView = contentView.findViewById(R.id.ok);
        // Background and cancel both route to onClick, but only cancel is acted on there; a
        // background tap is tracked and nothing else.
        bgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are still reported to tracking but skip the cancel handling.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == cancelView) {
            // Clearing before dismissing means a reused popup opens with an empty field next time.
            reasonEdit.setText("");
            dismiss();
            EventTracker.track("应聘申请详情", "点击拒绝退款原因取消", 102045);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * okView is assigned in initViews, so call this only after the layout has been inflated.
     */
    public void setOkClickListener(View.OnClickListener okClickListener) {
        okView.setOnClickListener(okClickListener);
    }

    public String getReason() {
        // Leading and trailing spaces are dropped, so input made only of spaces yields an empty
        // string.
        return reasonEdit.getText().toString().trim();
    }

    public void clearReason() {
        reasonEdit.setText("");
    }

    public void setReasonHint(String hint) {
        // A null or empty hint falls back to the default prompt.
        reasonEdit.setHint(TextUtils.isEmpty(hint) ? "请输入" : hint);
    }
}
