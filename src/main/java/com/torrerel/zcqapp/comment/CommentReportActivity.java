/*
 * Lets a user report a resource: choose one reason from a grid, write a description of up to 200
 * characters and attach at least one image. The caller passes the resource id, a report type and,
 * for live and replay reports, the target user id through onStartActivity extras, which getBundle
 * reads. Submitting checks the inputs, uploads the images one batch at a time while showing
 * progress, then sends the complaint with the uploaded URLs joined by commas. A tracking event is
 * sent before the request, and the activity closes once the request completes.
 */
package com.torrerel.zcqapp.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.ImageSelectorFragment;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.comment.model.CommentReportID;
import com.torrerel.zcqapp.comment.view.label.TagGridAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentReportActivity extends BaseActivity {
    /**
     * Report types passed to onStartActivity; getData sends them as commentType, and for LIVE and
     * REPLAY also as complaintType.
     */
    public static final int COMMENT = 1;
    public static final int VIDIEO = 2;
    public static final int PICTURE_ARTICLE = 3;
    public static final int ARTICLE = 4;
    public static final int LIVE = 5;
    public static final int REPLAY = 6;


    /**
     * complaintType sent for every report type other than LIVE and REPLAY.
     */
    public static final int TYPE = 3;
    public static final int COMPLAINTYPE = 3;
    public static final String RESOURCEID = "resourceId";
    public static final String RESOURCE_TYPE = "reportType";
    public String resourceId;
    private int reportType = 0;
    /**
     * Cleared before each upload run, then filled in the order the upload callbacks deliver URLs.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * 0 means no reason is chosen yet, so a reason whose configured id is 0 could never pass the
     * submit check.
     */
    private int reasonId = 0;
    private String reasonTitle = "";
    private String content;

    // 直播/回放举报时被举报用户的id
    String targetUserId;

    private BaseGridView gridView;
    private EditText individualEdit;
    private TextView numView;
    private int[] valueIds;
    private String[] reportNames;
    private List<CommentReportID.RecordsBean> reasons = new ArrayList<>();
    private TagGridAdapter reportAdapter;
    private ImageSelectorFragment imageSelector;

    public static void onStartActivity(Context context, String id, int reportType) {
        Intent intent = new Intent(context, CommentReportActivity.class);
        intent.putExtra(RESOURCEID, id);
        intent.putExtra(RESOURCE_TYPE, reportType);
        context.startActivity(intent);
    }

    public static void onStartActivity(Context context, String id, String userId, int reportType) {
        Intent intent = new Intent(context, CommentReportActivity.class);
        intent.putExtra(RESOURCEID, id);
        intent.putExtra(RESOURCE_TYPE, reportType);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCEID, "");
            reportType = bundle.getInt(RESOURCE_TYPE, 0);
            if (bundle.containsKey("userId")) {
                targetUserId = bundle.getString("userId", "");
            }
        }
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_report);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("举报");
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText("提交");
        titleBar.setSubmitOnClick(this::onSubmitClick);
        individualEdit = (EditText) findViewById(R.id.report_individual_edit);
        numView = (TextView) findViewById(R.id.report_num_view);
        gridView = (BaseGridView) findViewById(R.id.single_choice_view);
        reportAdapter = new TagGridAdapter(this);
        gridView.setAdapter(reportAdapter);
        // The two resource arrays are paired by index, so report_values needs at least as many
        // entries as report_names or the loop throws.
        valueIds = getResources().getIntArray(R.array.report_values);
        reportNames = getResources().getStringArray(R.array.report_names);
        for (int i = 0; i < reportNames.length; i++) {
            CommentReportID.RecordsBean records = new CommentReportID.RecordsBean();
            records.setId(valueIds[i]);
            records.setTitle(reportNames[i]);
            reasons.add(records);
        }
        reportAdapter.setData(reasons, -1);
        imageSelector = (ImageSelectorFragment)
                getSupportFragmentManager().findFragmentById(R.id.report_layout_image_selector);

        individualEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount(s);
            }
        });
        initItemClick();


    }

    private void onSubmitClick(View v) {
        // Kept in a field because getData runs later, after the asynchronous uploads finish, and
        // reads it from there.
        content = individualEdit.getText().toString().trim();
        // The checks run in order: reason, then text, then images, and each failure shows a toast
        // and stops; because an image is required, the no-image branch in uploadImagesThenSubmit
        // is never reached from here.
        if (reasonId == 0) {
            ToastUtils.getInstance().setText("请选择举报原因").show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().setText("请填写举报内容").show();
            return;
        }
        if (imageSelector.getSelectedImages().size() <= 0) {
            ToastUtils.show("请上传图片");
            return;

        }
        uploadImagesThenSubmit();
    }


    private void initItemClick() {

        gridView.setOnItemClickListener(this::onReasonSelected);
    }


    private void onReasonSelected(AdapterView<?> parent, View view, int position, long id) {
        reportAdapter.setSelectedPosition(position);
        reportAdapter.notifyDataSetChanged();
        // Both the id and the title are stored: the id goes into the complaint request and the
        // title into the tracking event.
        reasonId = reasons.get(position).getId();
        reasonTitle = reasons.get(position).getTitle();
    }

    private void updateWordCount(Editable editable){
        // Past 200 characters the counter stays at "200/200" and the keyboard is hidden, but the
        // typed text itself is left as it is.
        if (editable.length() == 0) {
            numView.setText("0/200");
        } else if (editable.length() > 200) { //如果用户尝试输入超过200个字符的文本，需要给出相应提示
            ToastUtils.getInstance().setText("最多可输入200字描述").show();
            numView.setText(String.format("%s/%s", 200, 200));
            hideKeyBoard();
        } else { //如果用户输入的文本长度合理的话
            numView.setText(String.format("%s/%s", editable.length(), 200));
        }
    }


    private void uploadImagesThenSubmit(){
        if (imageUrls.size() > 0) {
            imageUrls.clear();
        }
        // The progress text shows size minus surplus, so with three images a callback with surplus
        // 1 shows "2/3".
        int size = imageSelector.getSelectedImages().size();
        if(size>0){
            onStartLoading("1/"+size+"图片上传中,请稍后...");
            new FileUploader(1)
                    .uploadBatch(imageSelector.getSelectedImages(), "default", size, new FileUploader.BatchCallback() {
                        @Override
                        public void onUploaded(int surplus, String url) {
                            super.onUploaded(surplus, url);
                            imageUrls.add(url);
                            onStartLoading( (size - surplus)+"/" + size + "图片上传中,请稍后...");
                        }

                        // A failed upload stops the flow: loading ends and nothing is submitted,
                        // and the next submit starts the uploads again from the start.
                        @Override
                        public void onFailed(int code) {
                            super.onFailed(code);
                            onEndLoading();
                            ToastUtils.getInstance().setText("图片上传失败").show();

                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            onEndLoading();
                            getData();
                            ToastUtils.getInstance().setText("图片上传成功").show();
                        }
                    });
        }else {
            getData();
        }

    }

    public void getData() {
        onStartLoading("提交中,请稍后......");
        Map<String, Object> params = new HashMap<>();
        params.put("channelType", "2");
        params.put("relationId", resourceId);
        params.put("complaintReason", reasonId);
        params.put("complaintContent", content);
        // Live and replay reports send their own type as complaintType and include the target user
        // id; every other type sends TYPE and no user id.
        switch (reportType) {
            case LIVE:
            case REPLAY:
                params.put("complaintType", reportType);
                params.put("commentType", reportType);
                params.put("defendantUserId", targetUserId);
                break;
            default:
                params.put("complaintType", TYPE);
                params.put("commentType", reportType);
                break;
        }


        StringBuilder stringBuilder = new StringBuilder();
        // Joins the URLs with commas and no trailing comma: ["a", "b"] becomes "a,b", and an empty
        // list gives an empty value.
        for (int i = 0, size = imageUrls.size(); i < size; ++i) {
            stringBuilder.append(imageUrls.get(i));
            if (i + 1 < size)
                stringBuilder.append(",");
        }
        params.put("images", stringBuilder);
        // Only COMMENT reports are tracked as comment reports; every other type, including live
        // and replay, uses the video/article label.
        String event_type = reportType == COMMENT ? "评论举报" : "视频/文章/图文举报";
        // 上报
        Map<String, Object> pro = new HashMap<>(4);
        pro.put("comment_id", resourceId);
        pro.put("source_type", event_type);
        pro.put("type", reasonTitle);
        pro.put("content", content);
        EventTracker.track("Report", pro);

        RetrofitManager.getInstance()
                .userComplaint(params)
                .subscribe(new CustomerObserver<Object>(this, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        onStartLoading("数据提交中，请稍后...");
                    }

                    // Only completion closes the screen; on error the user stays on the form and
                    // can submit again.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onEndLoading();
                        ToastUtils.getInstance().setText("举报提交成功，我们会尽快处理！").show();
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onEndLoading();
                        ToastUtils.getInstance().setText("举报内容提交失败").show();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        onEndLoading();
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyBoard();
        return super.onTouchEvent(event);
    }
}
