/*
 * Offers a fixed set of server environments. Tapping one stores its key under KEY_SERVICE_URL,
 * asks RetrofitManager to switch the base URL, shows a success toast and dismisses. The custom
 * option instead dismisses and opens ServerUrlCustomPopuWindow for a typed key, using the activity
 * kept from the constructor. Five preset views map to the keys test2, test3, mistest, dev1 and
 * dev2.
 */
package com.torrerel.zcqapp.users.widget;

import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

public class ServiceUrlPopuwindow extends AnimatedPopupWindow implements View.OnClickListener {

    private View cancelView;

    private TextView test2View;
    private TextView test3View;
    private TextView misView;
    private TextView ziView;
    /**
     * Kept so that onClick can create the custom-URL popup after this one is dismissed.
     */
    private BaseActivity activity;
    private TextView devView;
    private TextView dev2View;

    public ServiceUrlPopuwindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        cancelView = contentView.findViewById(R.id.cancel);
        contentView.findViewById(R.id.bg);
        // Cancel dismisses without changing the stored URL.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        test2View = (TextView) contentView.findViewById(R.id.text_test2);
        test2View.setOnClickListener(this);
        test3View = (TextView) contentView.findViewById(R.id.text_test3);
        test3View.setOnClickListener(this);
        misView = (TextView) contentView.findViewById(R.id.text_mis);
        misView.setOnClickListener(this);
        ziView = (TextView) contentView.findViewById(R.id.text_zi);
        ziView.setOnClickListener(this);
        devView = (TextView) contentView.findViewById(R.id.text_dev);
        devView.setOnClickListener(this);
        dev2View = (TextView) contentView.findViewById(R.id.text_dev2);
        dev2View.setOnClickListener(this);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils.isFastClick flags is ignored before any preference is written.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Each preset branch follows the same order: write the preference, call changeBaseUrl,
        // show the toast, dismiss. A new preset needs its own view in initViews and a branch here.
        if (v == test2View) {
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", "test2");
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        } else if (v == test3View) {
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", "test3");
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        } else if (v == misView) {
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", "mistest");
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        } else if (v == ziView) {
            // This popup is dismissed before the custom popup is shown, so the two are not open at
            // the same time.
            dismiss();
            new ServerUrlCustomPopuWindow(activity).show();
        } else if (v == devView) {
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", "dev1");
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        } else if (v == dev2View) {
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", "dev2");
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_server_url;
    }

    @Override
    protected boolean canDismissOnTouch() {
        // Returns false to the base class's touch-dismiss hook, so the popup closes through a
        // choice or cancel.
        return false;
    }
}
