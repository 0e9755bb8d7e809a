/*
 * Shows the page reached after an application is submitted. It reads a map of job extras, fills a
 * list of recommended jobs and a promotional image from two independent network calls, and offers
 * buttons to chat with the job's publisher or go to payment. initView builds every view first,
 * then starts both requests and schedules a points task one second later. The request callbacks
 * write straight into those views. Both buttons rely on extraMap and do nothing when it is null,
 * and each handled tap also sends a tracking event.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.ConfirmPayActivity;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.model.ConfigBySiteModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 投递成功页面
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private PostListAdapter adapter;
    private TextView payButton, contactButton, recommendText;
    /**
     * Job extras passed in by the caller; onClick reads the keys userId, name, jobId and
     * job_publisher from it. It stays null when the intent carries no extras.
     */
    private Map<String, String> extraMap;
    private GifImageView overflowImage;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra under extra_key must be a serialized Map. The generic cast is unchecked,
            // so its keys and values are only assumed to be strings.
            this.extraMap = (Map<String, String>) bundle.getSerializable("extra_key");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DensityUtils.onActivityResume(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or each lookup would return null.
        setContentView(R.layout.activity_sign_up);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        payButton = findViewById(R.id.goto_pay);
        payButton.setOnClickListener(this);
        contactButton = findViewById(R.id.goto_contact);
        contactButton.setOnClickListener(this);
        overflowImage = findViewById(R.id.overFlow_Image);
        recommendText = findViewById(R.id.tv_sign_recommend);
        recyclerView = findViewById(R.id.rv_sign_up_list);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(this));
        adapter = new PostListAdapter();
        recyclerView.setAdapter(adapter);
        // Both requests start only after the adapter, the list and the image view exist, because
        // their callbacks write into them.
        loadRecommendJobs();
        loadConfig();
        // Posted through the list view, so the points task runs on the UI thread about 1000 ms
        // after setup, whether or not the two requests have finished.
        recyclerView.postDelayed(()-> runApplyTask(),1000);
    }

    /**
     * 报名任务
     */
    private void runApplyTask() {
        IntegralHelper.getInstance().startTask(this, IntegralTaskEnum.APPLY);
    }

    private void loadConfig() {
        // Only the first entry of the returned list is used. An empty or null list, or a null
        // first entry, leaves the image with no picture and no click handler.
        RetrofitManager.getInstance().getConfigBySite(12)
                .subscribe(new CustomerObserver(this) {

                    @Override
                    protected void onSafeNext(Object data) {
                        // The observer delivers an untyped Object, so this callback requires the
                        // response to be a list of config models.
                        bindConfig((List<ConfigBySiteModel>) data);
                    }

                    protected void bindConfig(List<ConfigBySiteModel> models) {
                        super.onSafeNext(models);

                        if (models == null || models.size() == 0) {
                            return;
                        }
                        ConfigBySiteModel configBySiteModel = models.get(0);
                        if (configBySiteModel == null) {
                            return;
                        }
                        String url = configBySiteModel.url;
                        String name = configBySiteModel.name;
                        String overFlowImageUrl = configBySiteModel.iconPath;
                        ImageLoader2.loadUrl(mContext, overflowImage, overFlowImageUrl);
                        // The lambda captures this entry's name and url, so every later tap opens
                        // the page configured at load time.
                        overflowImage.setOnClickListener(view -> openH5(name, url, view));
                    }

                    private void openH5(String title, String url, View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(SignUpActivity.this, WebViewActivity.class);
                        intent.putExtra("h5_TITLE", title);
                        intent.putExtra("h5_url", url);
                        SignUpActivity.this.startActivity(intent);

                        // Tracking fires after the web page is started. The page and name values
                        // are fixed text; only url varies.
                        Map<String, Object> params = new HashMap<>(3);
                        params.put("url", url);
                        params.put("page", "投递成功页");
                        params.put("name", "出国贷款");
                        EventTracker.track("homePageGotoRedPacke", params);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Views are compared by identity, and only the two buttons registered in initView reach
        // these branches.
        if (v == contactButton) {
            if (extraMap == null) {
                return;
            }
            Bundle bundle = ConversationActivity.getBundle(0);
            RongyunAppContext.getInstance().startConversation(this, extraMap.get("userId"), "", bundle, 0);
            Map<String, Object> map = new HashMap<>(3);
            // Concatenating with an empty string turns a missing key into the text null, so the
            // event never carries a null value. For example, if there is no jobId, jobid is sent
            // as "null".
            map.put("jobname", "" + extraMap.get("name"));
            map.put("jobid", "" + extraMap.get("jobId"));
            map.put("job_publisher", "" + extraMap.get("job_publisher"));
            EventTracker.track("ContactB", map);
        } else if (v == payButton) {
            if (extraMap == null) {
                return;
            }
            ConfirmPayActivity.startActivity(this, extraMap);
            Map<String, Object> map = new HashMap<>(1);
            map.put("jobid", "" + extraMap.get("jobId"));
            map.put("jobname", "" + extraMap.get("name"));
            EventTracker.track("goPay", map);
            // Finishing removes this page from the back stack, so leaving the payment screen does
            // not return here.
            finish();
        }
    }

    private void loadRecommendJobs() {
        RetrofitManager.getInstance().getRecommendJobs()
                .subscribe(new CustomerObserver(this) {

                    @Override
                    public void onNext(Object data) {
                        bindRecommendJobs((List<PostListModel>) data);
                    }

                    public void bindRecommendJobs(List<PostListModel> data) {
                        super.onNext(data);
                        // The heading starts hidden and is shown only for a non-empty list. An
                        // empty list leaves the adapter untouched.
                        recommendText.setVisibility(View.GONE);
                        if (data.size() > 0) {
                            recommendText.setVisibility(View.VISIBLE);
                            adapter.setNewData(data);
                        }
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                    }
                });
    }
}
