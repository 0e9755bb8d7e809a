/*
 * applyId arrives through getBundle; it is formatted into the detail URL and the agree URL, and
 * passed to the refuse request. initView must run setContentView before any findViewById, then
 * ends by calling loadDetail, whose result fills detailModel and is drawn by showDetail.
 * detailModel and agreeChecked are the state the click handler reads. Refusing needs the detail
 * loaded and a status other than 4. Agreeing goes straight through when agreeChecked is set, or
 * through a confirm popup otherwise. onResume and onPause bracket the page for analytics.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailModel;
import com.torrerel.zcqapp.applyjob.request.ApplyRefuseRequest;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.postmanage.widget.HorizolRecyclerview;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.commonbase.util.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Conclude screen. It loads the application by applyId, shows time, description and proof images,
 * and lets the user agree or refuse. Either success toasts, posts ApplyDetailEvent and closes.
 */
public class ApplyConcludeActivity extends BaseActivity implements View.OnClickListener {

    private String applyId;//申请Id

    private TextView timeView;//时间
    private TextView explainView;//凭证说明
    private HorizolRecyclerview imageListView;//凭证图片
    private LinearLayout imageLayout;
    private ImageAdapter imageAdapter;
    private TextView refusedView;
    private TextView confirmView;
    private TextView agreeContentView;

    private ConfirmPopupWindow loadingDialog;

    private ApplyDetailModel detailModel;
    private boolean agreeChecked=true;

    @Override
    protected void getBundle() {
        super.getBundle();

        // The id is read under the key APPLY_ID, so callers must put it there for the detail,
        // agree and refuse requests to target the right application.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            applyId=bundle.getString("APPLY_ID");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is inflated here rather than in onCreate, so every lookup below depends on
        // this call coming first.
        setContentView(R.layout.activity_apply_c_conclude_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.conclude_title));
        titleBar.bindActivity(this);
        timeView=findViewById(R.id.conclude_time_text_view);
        explainView=findViewById(R.id.conclude_explain_content_view);
        refusedView=findViewById(R.id.conclude_refused_text_view);
        refusedView.setOnClickListener(this);
        //同意办结
        confirmView=findViewById(R.id.conclude_confirm_text_view);
        confirmView.setOnClickListener(this);
        //已阅读放款凭证
        agreeContentView=findViewById(R.id.conclude_agree_content_text_view);
        agreeContentView.setOnClickListener(this);
        //放款凭证图片
        imageLayout=findViewById(R.id.conclude_image_linear);
        imageListView = findViewById(R.id.conclude_horizol_listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(manager);
        imageAdapter = new ImageAdapter(this);
        imageListView.setAdapter(imageAdapter);

        // The popup is created once and reused each time the user confirms without ticking the
        // proof line.
        loadingDialog=new ConfirmPopupWindow(this);
        // Called last so that showDetail, run from the response, finds every view already bound.
        loadDetail();
    }

    /**
     *加载申请详情
     */
    private void loadDetail(){
        String url= String.format(ApiUrls.APPLY_DETAIL_URL,applyId);
        netUtil.request(new ApplyTypeZero(url), new JsonResponseCallback(){
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                // The model is only built for code 200 and a non-null data object; otherwise
                // detailModel keeps its previous value, which is still null on the first load.
                if (mCode==200){
                    JSONObject jsonObject=response.optJSONObject("data");
                    if (jsonObject!=null){
                        detailModel=new ApplyDetailModel(jsonObject);
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                // Drawing waits for both a 200 code and a parsed model, so a 200 response without
                // data leaves the views as inflated.
                if (mCode==200&&detailModel!=null){
                    showDetail(detailModel);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 显示
     */
    private void showDetail(ApplyDetailModel detailModel){
        timeView.setText(DateUtils.formatDate(detailModel.getCreateTime()));
        explainView.setText(detailModel.getDescribe());
        // The image row is hidden when the path list is null or empty; for example, a record with
        // zero pictures collapses the whole section.
        if (detailModel.getPicPath()!=null&&detailModel.getPicPath().size()!=0){
            imageLayout.setVisibility(View.VISIBLE);
            imageAdapter.setImages(detailModel.getPicPath());
        }else {
            imageLayout.setVisibility(View.GONE);
        }
        // Status 4 greys the refuse button, and onClick checks the same value and sends no refuse
        // request for it, so the look and the behaviour stay in step.
        if (detailModel.getStatus()==4){
            refusedView.setBackgroundResource(R.drawable.while_grey_shape_bg);
            refusedView.setTextColor(getResources().getColor(R.color.master_text_color_3));
        }else {
            refusedView.setBackgroundResource(R.drawable.manage_shape_position);
            refusedView.setTextColor(getResources().getColor(R.color.master_them_color));
        }
    }

    /**
     * 同意办结
     */
    private void submitAgree(){
        ApplyTypeOne request=new ApplyTypeOne(String.format(ApiUrls.APPLY_CONCLUDE_AGREE_URL,applyId));
        netUtil.request(request, new JsonResponseCallback(){
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);

                if (mCode==200){
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                // On success the server's message is shown, ApplyDetailEvent is posted for
                // subscribers, and the screen closes; any other code leaves it open for another
                // try.
                if (mCode==200){
                    ToastHelper.getInstance().setText(message).show();
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 拒绝办结
     */
    private void submitRefuse(){
        // The refuse call uses its own request type built from applyId alone, unlike the agree
        // call, which formats a URL.
        ApplyRefuseRequest request=new ApplyRefuseRequest(applyId);
        netUtil.request(request, new JsonResponseCallback(){
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);

            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                // Same success path as agreeing: toast, post ApplyDetailEvent, finish.
                if (mCode==200){
                    ToastHelper.getInstance().setText(message).show();
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Returns false; the title bar is set up from the layout's own title_bar in initView.
     */
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume, so each visible stretch of the screen is
        // reported as one start and end pair.
        TCAgent.onPageEnd(ZcqApplication.instance(), "办结凭证页");
        EventTracker.trackEvent("办结凭证页","切出",102079);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "办结凭证页");
        EventTracker.trackEvent("办结凭证页","加载",102078);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view){
        // Taps that follow too closely are ignored, which keeps a double tap from sending agree or
        // refuse twice.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        // Refusing needs the detail loaded because the status check below reads it, so a tap
        // before loading finishes does nothing.
        if (view==refusedView&&detailModel!=null){
            EventTracker.onEvent("办结凭证页", "拒绝办结", 102080, EventTracker.buildParams("applyId",applyId));
            // Example: with status 4 the tap is still tracked, but no request is sent.
            if (detailModel.getStatus()!=4){
                submitRefuse();
            }
        }else if (view==confirmView){
            EventTracker.onEvent("办结凭证页", "同意办结", 102081, EventTracker.buildParams("applyId",applyId));
            // agreeChecked starts true, so the first tap submits immediately. Only after the user
            // unticks the proof line does the popup ask for confirmation, and its 继续 button
            // dismisses it before submitting.
            if (agreeChecked){
                submitAgree();
            }else {
                loadingDialog.show();
                loadingDialog.setMessage("您未确认办结放款的相关流程，您确定要继续吗？");
                loadingDialog.setOkText("继续");
                loadingDialog.setOkListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadingDialog.dismiss();
                        submitAgree();
                    }
                });
            }
        }else if (view==agreeContentView){
            // Each tap flips the flag and the icon is redrawn to match; the icon shown before the
            // first tap comes from the layout.
            agreeChecked=!agreeChecked;
            updateAgreeIcon();
        }
    }

    /**
     * 同意放款凭证选项
     */
    private void updateAgreeIcon(){
        if (agreeChecked){
            agreeContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tui_resume_image, 0, 0, 0);
        }else {
            agreeContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_untui_resume_image, 0, 0, 0);

        }
    }
}
