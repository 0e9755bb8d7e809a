/*
 * Shows the payment-failed screen with retry and give-up buttons that act the same way. Either
 * click posts an ApplyJobMarker on the default EventBus, closes the screen and records an event,
 * unless the click is rejected as too fast. onResume and onPause bracket the page with analytics
 * start and end calls and page events.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.marker.ApplyJobMarker;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付失败页面
 */
public class AlipayFailedActivity extends BaseActivity implements View.OnClickListener {

    private TextView retryView, giveUpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set inside initView before any lookup, so the findViewById calls below
        // find the title bar and both buttons.
        setContentView(R.layout.activity_alipay_failed);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_alipay_titile));
        retryView = findViewById(R.id.chongxin_view);
        retryView.setOnClickListener(this);
        giveUpView = findViewById(R.id.fangqi_view);
        giveUpView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "支付订单失败");
        EventTracker.trackPageEvent("支付订单失败","加载", 102013);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "支付订单失败");
        EventTracker.trackPageEvent("支付订单失败","切出", 102072);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtils judges too soon after the previous one, so a quick double
        // tap does not repeat the post and finish.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == giveUpView || v == retryView) {
            // Both buttons reach this same path. The marker is posted before finish is called, and
            // the event is recorded afterwards.
            EventBus.getDefault().post(new ApplyJobMarker());
            finish();
            EventTracker.trackPageEvent("支付订单失败", "重新支付或者放弃支付", 102073);
        }
    }
}
