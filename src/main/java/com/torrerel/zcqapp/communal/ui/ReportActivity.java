/*
 * Reports a job posting: the user picks one reason from a grid, writes a description of up to 200
 * characters and attaches at least one image before the complaint is sent. Submitting checks the
 * reason, then the text, then the images; it uploads the images in a batch, and only after the
 * batch finishes does it post the complaint with the uploaded paths joined by commas. Fields set
 * by earlier steps (selectedReason, selectedReasonTitle, content, uploadedImages) are what
 * sendComplaint reads, so it depends on submitReport and the upload having run first. Analytics
 * events record page entry, page exit and the report itself.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.ImageSelectorFragment;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.comment.model.CommentReportID;
import com.torrerel.zcqapp.comment.view.label.TagGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 岗位举报
 */
public class ReportActivity extends BaseActivity {
    /**
     * 投诉类别
     */
    public static final int COMPLAIN_TYPE = 1;
    /**
     * Holds one entry per configured reason, in grid order, so a grid position indexes straight
     * into this list.
     */
    private List<CommentReportID.RecordsBean> reasons;   //实体类
    private ArrayList<String> uploadedImages;   //已上传的图片地址
    private int selectedReason = 0;   //选中的举报原因类型值，0为未选择
    /**
     * Parallel to reasonNames by index; the loop in initView reads one value per name.
     */
    private int[] reasonValues;
    private String[] reasonNames;   //原因
    private String content;     //举报内容
    private String selectedReasonTitle;   //统计使用的文案名称
    private String jobId;

    private BaseGridView reasonGrid;
    private TagGridAdapter labelAdapter;
    private EditText contentEdit;
    private TextView wordCountView;
    private ImageSelectorFragment imageSelector;

    /**
     * The lists are built here so that initView can append to reasons and the upload callback can
     * add to uploadedImages without null checks.
     */
    public ReportActivity() {
        reasons = new ArrayList<>();
        uploadedImages = new ArrayList<>();
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobId = bundle.getString("jobId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_report_layout);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText("提交");
        // The title bar's submit button starts the whole validation, upload and send chain.
        titleBar.setSubmitOnClick(this::submitReport);
        reasonGrid = findViewById(R.id.single_choice_view);
        labelAdapter = new TagGridAdapter(this);
        reasonGrid.setAdapter(labelAdapter);
        reasonValues = getResources().getIntArray(R.array.post_report_values);   //原因的int类型的每一位值
        reasonNames = getResources().getStringArray(R.array.post_report_names);   //原因的每一位的中文名值
        // The loop runs to reasonNames.length, so the values array must have at least as many
        // entries as the names array.
        for (int i = 0; i < reasonNames.length; i++) {
            CommentReportID.RecordsBean tagBean = new CommentReportID.RecordsBean();
            tagBean.setId(reasonValues[i]);
            tagBean.setTitle(reasonNames[i]);
            reasons.add(tagBean);
        }
        labelAdapter.setData(reasons, -1);
        contentEdit = findViewById(R.id.report_individual_edit);
        wordCountView = findViewById(R.id.report_num_view);
        imageSelector = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.report_layout_image_selector);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Picking a grid item records both the reason id sent to the server and the title used for
        // tracking.
        reasonGrid.setOnItemClickListener((parent, view, position, id) -> onReasonSelected(parent, view, position, id));
    }

    private void submitReport(View view) {
        content = contentEdit.getText().toString().trim();
        // The checks run in this order and show one toast each: reason first, then text, then
        // images, so only the first missing item is reported.
        if (selectedReason == 0) {
            ToastUtils.getInstance().setText("请选择举报原因").show();
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().setText("请填写举报内容").show();
        } else if (imageSelector.getSelectedImages().size() <= 0) {
            ToastUtils.show("请上传图片");
        } else {
            uploadImages();
        }
    }

    /**
     * 选中举报原因
     */
    private void onReasonSelected(AdapterView<?> parent, View view, int position, long id) {
        labelAdapter.setSelectedPosition(position);
        labelAdapter.notifyDataSetChanged();
        // Because the id comes from the selected entry, selectedReason stays 0 until the user taps
        // an item, which is what submitReport checks.
        selectedReason = reasons.get(position).getId();
        selectedReasonTitle = reasons.get(position).getTitle();
    }

    /**
     * 更换文字统计显示
     */
    private void updateWordCount(Editable s) {
        if (s.length() == 0) {
            wordCountView.setText("0/200");
        } else if (s.length() > 200) {
            ToastUtils.getInstance().setText("最多可输入200字描述").show();
            wordCountView.setText(String.format("%s/%s", 200, 200));
            hideKeyBoard();
        } else {
            wordCountView.setText(String.format("%s/%s", s.length(), 200));
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Paths from an earlier attempt are dropped, so a retry after a failed upload does not
        // send them twice.
        if (uploadedImages.size() > 0) {
            uploadedImages.clear();
        }
        int imageSize = imageSelector.getSelectedImages().size();
        if (imageSize > 0) {
            onStartLoading("1/" + imageSize + "图片上传中,请稍后...");
            // COMPLAIN_TYPE is used both for the upload and as complaintType in sendComplaint.
            FileUploader fileUploader = new FileUploader(COMPLAIN_TYPE);
            fileUploader.uploadBatch(imageSelector.getSelectedImages(), "default", imageSize, new FileUploader.BatchCallback() {
                @Override
                public void onUploaded(int sizeRemain, String resultPaths) {
                    super.onUploaded(sizeRemain, resultPaths);
                    uploadedImages.add(resultPaths);
                    // Progress is uploaded over total: with 3 images and sizeRemain 1, the text
                    // reads "2/3".
                    onStartLoading(imageSize - sizeRemain + "/" + imageSize + "图片上传中,请稍后...");
                }

                @Override
                public void onFailed(int sizeSuccess) {
                    super.onFailed(sizeSuccess);
                    onEndLoading();
                    ToastUtils.getInstance().setText("图片上传失败").show();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    onEndLoading();
                    // The complaint is sent only from here, after the batch reports it has
                    // finished, so uploadedImages is filled by then.
                    sendComplaint();
                    ToastUtils.getInstance().setText("图片上传成功").show();
                }
            });
        } else {
            ToastUtils.getInstance().setText("请选择图片").show();
        }
    }

    public void sendComplaint() {
        onStartLoading("提交中,请稍后......");
        Map<String, Object> params = new HashMap<>();
        params.put("channelType", "2");
        params.put("relationId", jobId);
        params.put("complaintType", COMPLAIN_TYPE);
        params.put("complaintReason", selectedReason);
        params.put("complaintContent", content);
        params.put("commentType", -1);
        StringBuilder stringBuilder = new StringBuilder();
        // Joins paths with commas and no trailing comma: ["a", "b"] becomes "a,b".
        for (int i = 0, j = uploadedImages.size(); i < j; i++) {
            stringBuilder.append(uploadedImages.get(i));
            if (i + 1 < j) {
                stringBuilder.append(",");
            }
        }
        // The StringBuilder itself is put in the map, not a String made from it.
        params.put("images", stringBuilder);
        // A separate map for the tracking event, carrying the job id, source label, chosen reason
        // title and text.
        Map<String, Object> map = new HashMap<>(4);
        map.put("comment_id", jobId);
        map.put("source_type", "岗位举报");
        map.put("type", selectedReasonTitle);
        map.put("content", content);
        EventTracker.track("Report", map);
        RetrofitManager.getInstance().userComplaint(params).subscribe(new CustomerObserver(this, true) {
            @Override
            protected void onSafeNext(Object result) {
                // The result is cast to JsonElement, so the observer expects the complaint call to
                // emit that type.
                handleResult((JsonElement) result);

            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                // Runs whether or not isSuccess is true. It logs and ends loading either way; the
                // toast and closing the screen happen only on success.
                EventTracker.onEvent("举报详情页", "举报详情页举报", 100010,
                        EventTracker.buildParams("jobId", jobId));
                onEndLoading();
                if (isSuccess) {
                    ToastUtils.getInstance().setText("操作成功").show();
                    finish();
                }
            }

            protected void handleResult(JsonElement result) {
                // Passes the result on to the base observer's onSafeNext.
                super.onSafeNext(result);
                onEndLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onEndLoading();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view handles close the soft keyboard.
        hideKeyBoard();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page timer and the entry event here pair with the exit event and timer end in
        // onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "举报详情页");
        EventTracker.onEvent("举报详情页", "举报详情页加载", 100008,
                EventTracker.buildParams("jobId", jobId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "举报详情页");
        EventTracker.onEvent("举报详情页", "举报详情页切出", 100009,
                EventTracker.buildParams("jobId", jobId));
    }
}
