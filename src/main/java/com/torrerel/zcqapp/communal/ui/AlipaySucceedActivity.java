/*
 * Shows the payment-succeeded screen in one of two modes, chosen by a boolean extra. With the
 * countdown on, the back key is blocked and the title bar's back button is hidden. A three-second
 * timer then opens InterviewAgreementActivity and closes this screen, and no recommendations load.
 * Otherwise, when an apply id is present, recommended notes load into a two-column staggered grid,
 * and a tap opens the matching detail screen. onPause cancels the timer and posts an
 * ApplyDetailEvent.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.comment.adapter.RecommendMediaAdapter;
import com.torrerel.zcqapp.comment.model.CommentRecommend;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付订单成功
 */

public class AlipaySucceedActivity extends BaseActivity implements View.OnClickListener {

    private BaseWhiteTitleBar titleBar;
    private TextView countdownText;
    private RecommendMediaAdapter mediaAdapter;
    private String applyId;
    private boolean showCountdown;

    /**
     * Passes the apply id under "APPLY_ID" and the countdown flag under "extra_key". initView
     * reads the same keys and defaults the flag to false.
     */
    public static void startActivity(Context context, String applyId, boolean showCountdown) {
        Intent intent = new Intent(context, AlipaySucceedActivity.class);
        intent.putExtra("APPLY_ID", applyId);
        intent.putExtra("extra_key", showCountdown);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_apply_succeed);
        applyId = getIntent().getStringExtra("APPLY_ID");
        showCountdown = getIntent().getBooleanExtra("extra_key", false);
        countdownText = findViewById(R.id.tv_apply_pay_success_time);
        titleBar = findViewById(R.id.title_bar);
        mediaAdapter = new RecommendMediaAdapter();
        mediaAdapter.setOnItemClickListener(this::onItemClick);
        RecyclerView rvList = findViewById(R.id.rv_apply_pay_success_list);
        // The 3dp value, converted to pixels, serves both as the item spacing and as the list
        // padding on all four sides.
        int margin = DensityUtils.dp2px(this, 3.0F);
        rvList.addItemDecoration(new SpaceItemDecoration(margin));
        rvList.setPadding(margin, margin, margin, margin);
        RecyclerViewUtils.setLayoutManager(rvList, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvList.setAdapter(mediaAdapter);
        // Called after the adapter is attached, so results have a target. It returns at once in
        // countdown mode.
        loadRecommendations();
    }

    /**
     * Note types 1 and 2 open CommentActivity, and types 3 and 4 open CommentArticleActivity.
     * Other types open nothing and go straight to tracking.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentRecommend itemBean = (CommentRecommend) mediaAdapter.getItem(position);
        if (itemBean != null) {
            switch (itemBean.noteType) {
                case 1:
                case 2:
                    CommentActivity.startActivity(mContext, String.valueOf(itemBean.id));
                    break;
                case 3:
                case 4:
                    CommentArticleActivity.startActivity(mContext, String.valueOf(itemBean.id));
                    break;
            }
        }
        Map<String, Object> params = new HashMap<String, Object>(5);
        // The tracked index is 1-based, so the item at position 0 is reported as 1.
        params.put("index", position + 1);
        params.put("type", 5);
        params.put("hasjob", false);
        params.put("title", itemBean.title);
        params.put("mediaid", itemBean.id);
        EventTracker.track("RelevantRecommend", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackPageEvent("支付订单成功页", "加载", 102011);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The countdown starts when the window gains focus rather than in initView. start runs
        // again on each later focus gain while the flag is set.
        if (hasFocus && showCountdown) {
            titleBar.getBackButtonButton().setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    private View createHeaderView() {
        return getLayoutInflater().inflate(R.layout.comment_recommend_header, null);
    }

    private void loadRecommendations() {
        // Skips the request when there is no apply id or when in countdown mode, so the grid stays
        // empty in those cases.
        if (StringUtils2.isEmpty(applyId) || showCountdown) {
            return;
        }
        RetrofitManager.getInstance().recommendByUserApply(applyId)
                .subscribe(new CustomerObserver(this) {
                    @Override
                    @SuppressWarnings("unchecked")
                    protected void onSafeNext(Object o) {
                        // The observer delivers an untyped result. It is cast to a list of
                        // CommentRecommend and routed to onListLoaded.
                        onListLoaded((List<CommentRecommend>) o);
                    }

                    protected void onListLoaded(List<CommentRecommend> list) {
                        super.onSafeNext(list);
                        // A null or empty list leaves the grid untouched and adds no header. A
                        // non-empty list replaces the data, and then the header view is added.
                        if (list != null && list.size() > 0) {
                            mediaAdapter.setNewData(list);
                            mediaAdapter.addHeaderView(createHeaderView());
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "支付订单成功页");
        EventTracker.trackPageEvent("支付订单成功页", "切出", 102012);
        // Cancelling here keeps onFinish from opening the next screen while this one is paused. A
        // later focus gain starts the timer again from three seconds.
        countDownTimer.cancel();
        // This is posted on every pause, not only when the screen closes.
        EventBus.getDefault().post(new ApplyDetailEvent());
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }

    /**
     * Counts down 3000 ms in 1000 ms ticks. Integer division truncates and then 1 is added, so a
     * tick at 2999 ms shows "3S" and one at 1999 ms shows "2S".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000 + 1;
            countdownText.setText(String.format("%sS", second));
        }

        @Override
        public void onFinish() {
            InterviewAgreementActivity.startActivity(mContext, applyId);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In countdown mode the back key is consumed, so back cannot close the screen before the
        // timer does.
        if (keyCode == KeyEvent.KEYCODE_BACK && showCountdown) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
