/*
 * Lets the user close out an application by entering a description and attaching proof photos,
 * then submits both to the server. A submit click validates the form, uploads every selected photo
 * in one batch through FileUploader, collects the returned URLs and only then calls submitApply,
 * which sends the description and the comma-joined URLs. The submitting flag is shared by these
 * steps and blocks a second submit until the upload fails or the request returns. The activity
 * stays registered on EventBus while alive, and any ApplyDetailEvent, including the one posted
 * after the success popup, closes it. A side link opens PrepaidInfoActivity with the same
 * application id and amount.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.ranking.ui.RecyclerItemClickListener;
import com.torrerel.zcqapp.ranking.ui.PhotoGridAdapter;
import com.torrerel.commonbase.util.FieldValidator;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TransferredActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the upload callbacks in the order the uploader reports each finished file, and
     * joined into the evidence param.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * Set to true only when a batch upload finishes, and decides whether submitApply sends the
     * evidence param.
     */
    private boolean hasUploaded = false;
    /**
     * True from the start of a submit until the upload fails or the completion request returns or
     * errors; while true a submit click only shows a waiting toast.
     */
    private boolean submitting = false;

    private PhotoGridAdapter photoAdapter;
    /**
     * Mutated in place by onActivityResult and read by the picker, the preview and the uploader.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private RecyclerView photoRecycler;
    private EditText describeEdit;
    private TextView totalMoneyView;        //总的申请金额

    private Button submitButton;            //提交数据按钮
    private HintPopupWindow resultPopup;

    private String applyId;                 //申请id
    private double price;                   //价格

    //明细
    private double prepaidPrice;                        //预支款金额
    private TextView openDetailView;                    //查看详细
    private TextView closeDetailView;                   //收起详细
    private TextView totalMoneyView2;                  //总的申请金额
    private TextView prepaidMoneyView;                  //预支款金额
    private View detailLayout;
    private View prepaidHintView;
    private boolean detailsExpanded = false;                    //是否展开明细

    @Override
    protected void getBundle() {
        super.getBundle();
        // Missing extras leave applyId null and both amounts at 0.0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("APPLY_ID");
            price = bundle.getDouble("PRICE");
            // Kept as a separate field and forwarded as PRICE to PrepaidInfoActivity; it always
            // equals price here.
            prepaidPrice = price;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Any ApplyDetailEvent finishes this
        // activity, including one posted by ReleaseActivity or by this screen's own success popup.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_transferred);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("申请办结");
        totalMoneyView = (TextView) findViewById(R.id.total_money1_view);
        describeEdit = (EditText) findViewById(R.id.edit_idea_view);
        photoRecycler = (RecyclerView) findViewById(R.id.recycler_view_pic);
        submitButton = (Button) findViewById(R.id.idea_submit);
        submitButton.setOnClickListener(this);

        photoAdapter = new PhotoGridAdapter(this, selectedPhotos);
        // Four photo cells per row, laid out vertically.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(mLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // An item of view type 1 opens the picker with the current photos preselected and
                // at most 50 allowed; the result comes back through onActivityResult.
                if (photoAdapter.getItemViewType(i) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(50)
                            .setShowCamera(true)
                            .setShowGif(false)
                            .setSelected(selectedPhotos)
                            .start(TransferredActivity.this);
                    return;
                }

                // Any other item opens a preview starting at the tapped position.
                PhotoPreview.builder()
                        .setPhotos(selectedPhotos)
                        .setCurrentItem(i)
                        .start(TransferredActivity.this);
            }
        }));

        resultPopup = new HintPopupWindow(this);

        //预支款提示
        prepaidHintView = findViewById(R.id.hint_prepaid_text_view);
        prepaidHintView.setOnClickListener(this);

        //明细
        openDetailView = (TextView) findViewById(R.id.total_opendetailmoney_view);
        openDetailView.setOnClickListener(this);
        closeDetailView = (TextView) findViewById(R.id.total_closedetailmoney_view);
        closeDetailView.setOnClickListener(this);
        totalMoneyView2 = (TextView) findViewById(R.id.total_money_view);
        prepaidMoneyView = (TextView) findViewById(R.id.total_prepaidmoney_view);
        detailLayout = findViewById(R.id.detail_linear_money);

        // The double goes through "%s", so 1500 shows as "1500.0元".
        totalMoneyView.setText(String.format("%s元", price));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat click is reported to the tracker but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            if (view == submitButton) {
                if (submitting) {
                    //数据处理中
                    ToastHelper.getInstance().setText("数据提交中，请等待").show();
                } else {
                    // 先上传图片
                    uploadAndSubmit();
                }
                // The submit event is logged on every accepted click, even when the click was
                // refused because a submit is running.
                int code = 102035;
                EventTracker.onEvent("申请办结", "提交办结数据", code, EventTracker.buildParams("applyId", applyId));
            } else if (view == prepaidHintView) {
                Intent intent = new Intent(this, PrepaidInfoActivity.class);
                intent.putExtra("APPLY_ID", applyId);
                intent.putExtra("PRICE", prepaidPrice);
                startActivity(intent);
                EventTracker.onEvent("提前收取预支款", "点击预支款入口", 102094, EventTracker.buildParams("applyId", applyId));
            } else if (view == openDetailView || view == closeDetailView) {
                // Flipped before toggleDetails reads it, so each click on either link reverses the
                // current state.
                detailsExpanded = !detailsExpanded;
                //开关下详细
                toggleDetails();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    private void toggleDetails() {
        // Expanding shows the detail block and hides the open link; collapsing does the reverse.
        // Each change logs its own event with the application id.
        if (detailsExpanded) {
            //展开
            detailLayout.setVisibility(View.VISIBLE);
            openDetailView.setVisibility(View.GONE);

            EventTracker.onEvent("申请办结", "展开明细", 102098, EventTracker.buildParams("applyId", applyId));
        } else {
            //收起
            detailLayout.setVisibility(View.GONE);
            openDetailView.setVisibility(View.VISIBLE);
            EventTracker.onEvent("申请办结", "收起明细", 102099, EventTracker.buildParams("applyId", applyId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; either of the two request codes used by the picker and
        // the preview updates the photo list.
        if (resultCode == RESULT_OK) {
            ArrayList<String> photos = null;
            if (requestCode == 666 || requestCode == 233) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // The list is cleared even when no photos come back, so an OK result without the
                // extra empties the grid; clearing and refilling keeps the same list object that
                // was handed to the adapter and the picker.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }

                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void uploadAndSubmit() {
        // Stops when the trimmed description is reported empty, before any flag is set or any
        // upload starts.
        if (FieldValidator.isEmpty(describeEdit.getText().toString().trim(), "请输入内容描述", describeEdit)) {
            return;
        }

        // At least one photo is required, so the upload branch below is always taken on a real
        // submit.
        if (selectedPhotos.size() == 0) {
            ToastHelper.getInstance().setText("请上传凭证图片").show();
            return;
        }

        // Set before the upload so a click during the upload is refused; only onFailed or the
        // completion request's callbacks clear it again.
        submitting = true;

        // Upload photos
        if (uploadedUrls.size() > 0) {
            // Drops URLs from an earlier attempt so a retry after a failure does not send
            // duplicates.
            uploadedUrls.clear();
        }

        final int count = selectedPhotos.size();
        if (count > 0) {

            // Upload
            onStartLoading("1/" + count + "图片上传中,请稍后...");

            new FileUploader(1).uploadBatch(selectedPhotos, "default", count, new FileUploader.BatchCallback() {
                @Override
                public void onUploaded(int countSurplus, String fullUrl) {
                    super.onUploaded(countSurplus, fullUrl);

                    uploadedUrls.add(fullUrl);

                    // If countSurplus is the number still pending, with 3 photos the first
                    // callback gets 2 and the dialog shows "1/3".
                    int index = count - countSurplus;
                    onStartLoading(index + "/" + count + "图片上传中,请稍后...");
                }

                @Override
                public void onFailed(int count) {
                    super.onFailed(count);

                    // A failed batch closes the dialog and clears submitting without calling
                    // submitApply, so the user can press submit again.
                    onEndLoading();
                    submitting = false;
                    ToastHelper.getInstance().setText("图片上传失败").show();
                }

                @Override
                public void onFinished() {
                    super.onFinished();

                    onEndLoading();
                    // submitApply is called only after the whole batch has finished, with
                    // hasUploaded set so the evidence param is added.
                    hasUploaded = true;
                    submitApply();
                    ToastHelper.getInstance().setText("图片上传成功").show();
                }
            });
        } else {
            hasUploaded = false;
            submitApply();
        }
    }

    private void submitApply() {
        String describe = describeEdit.getText().toString().trim();
        // applyId is formatted into the completion URL; the description is trimmed the same way as
        // in the validation.
        String apiUrlFmt = String.format(ApiUrls.COMPLETE_APPLY_URL, applyId);
        ApplyTypeOne request = new ApplyTypeOne(apiUrlFmt);
        request.addParam("describe", describe);
        if (hasUploaded) {
            // URLs are joined with commas, e.g. ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
            request.addParam("evidence", StringUtils.join(uploadedUrls, ","));
        }
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                super.parseJson(result, fromCache);
            }

            @Override
            public void updateUI(String data, boolean fromCache) {
                super.updateUI(data, fromCache);
                // code and message are read only after super.updateUI has run.
                if (mCode == 200) {
                    ToastHelper.getInstance().setText("提交成功。").show();
                    // On success submitting is cleared at once, yet the screen stays open until
                    // the popup's OK button is pressed.
                    submitting = false;
                    if (resultPopup != null) {
                        // The popup is shown first and then given its message and OK action.
                        resultPopup.show();
                        resultPopup.setMessage("恭喜您，数据提交成功~");
                        resultPopup.setOkListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                resultPopup.dismiss();
                                // The event reaches every registered subscriber, this activity's
                                // own onRefrshSuccessEvent included, before finish() is called
                                // here.
                                EventBus.getDefault().post(new ApplyDetailEvent());
                                finish();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                } else {
                    ToastHelper.getInstance().setText("数据提交失败" + message).show();
                    submitting = false;
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Cleared before the base error handling so the user can submit again after a
                // network error.
                submitting = false;
                super.onError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name must match the one passed to onPageEnd in onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "申请办结");

        String pageName = "申请办结";
        int code = 102033;
        EventTracker.track(pageName, "加载", code);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "申请办结");

        String pageName = "申请办结";
        int code = 102034;
        EventTracker.track(pageName, "切出", code);
    }

    @Subscribe
    public void onRefrshSuccessEvent(ApplyDetailEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
