/*
 * Lets the user report a chat partner by picking a reason from a grid built from two resource
 * arrays, typing a description and choosing at least one image. The title bar's submit button runs
 * submit(), which checks those three inputs and then uploads the selected images. submitReport()
 * is called only from the uploader's onFinished callback, with the collected image URLs. The
 * reported user id comes from the launching Intent in getBundle(), and the grid's click listener
 * stores the chosen reason's id and title in fields. The activity closes itself once the complaint
 * request finishes.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:举报页面
 */
public class ChatComplainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as complaintType in every report made from this screen.
     */
    public static final int COMPLAIN_TYPE = 2;
    private TextView countView;
    private EditText contentEdit;
    private BaseGridView gridView;
    private TagGridAdapter adapter;
    /**
     * Zero means no reason has been chosen yet, and submit() stops while it stays zero, so a
     * reason whose value in report_values is zero can never be submitted.
     */
    private int selectedReasonId = 0;
    private int[] reportValues;
    private String[] reportNames;
    private String selectedReasonTitle;
    /**
     * Read from the "userId" extra and null when that extra is missing; it is sent as
     * defendantUserId in the request and as comment_id in the tracking event.
     */
    private String defendantUserId;

    private ImageSelectorFragment imageSelector;
    /**
     * Holds the remote paths returned by the uploader, which submitReport() joins; it is cleared
     * at the start of each upload round so that a second attempt does not repeat old entries.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            defendantUserId = extras.getString("userId");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below can find their views.
        setContentView(R.layout.activity_chat_complain_layout);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.complain_title));
        titleBar.setSubmitButtonText("提交");
        contentEdit = findViewById(R.id.report_individual_edit);
        countView = findViewById(R.id.report_num_view);
        // The image picker is a fragment declared in the layout, so it is fetched from the
        // fragment manager instead of being created here.
        imageSelector = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.report_layout_image_selector);
        titleBar.setSubmitOnClick(v -> submit(v));

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(s);
            }
        });
        initReasons();
    }

    /**
     * Checks the reason, then the trimmed text, then the image count, and shows a toast and stops
     * at the first failure; for example, text made only of spaces trims to empty and is rejected.
     */
    private void submit(View v) {
        String content = contentEdit.getText().toString().trim();

        if (selectedReasonId == 0) {
            ToastUtils.getInstance().setText("请选择举报原因").show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().setText("请填写举报内容").show();
            return;
        }
        if (0 >= imageSelector.getSelectedImages().size()) {
            ToastUtils.show("请上传图片");
            return;
        }
        uploadImagesThenSubmit();
    }

    private void initReasons() {
        // The two arrays are paired by index, and the loop runs over reportNames, so report_values
        // needs at least as many entries as report_names.
        reportValues = getResources().getIntArray(R.array.report_values);
        reportNames = getResources().getStringArray(R.array.report_names);


        gridView = findViewById(R.id.single_choice_view);
        adapter = new TagGridAdapter(this);
        gridView.setAdapter(adapter);
        List<CommentReportID.RecordsBean> data = new ArrayList<>();
        for (int i = 0; i < reportNames.length; i++) {
            CommentReportID.RecordsBean recordsBean = new CommentReportID.RecordsBean();
            recordsBean.setId(reportValues[i]);
            recordsBean.setTitle(reportNames[i]);
            data.add(recordsBean);
        }
        adapter.setData(data, -1);
        // Marks the tapped tag and records its id and title; tapping another tag replaces both.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            selectedReasonId = data.get(position).getId();
            selectedReasonTitle = data.get(position).getTitle();

        });
    }

    /**
     * The counter shows the length out of 200. Above 200 it stays at 200/200, shows a toast and
     * hides the keyboard; this method does not shorten the text.
     */
    private void updateCount(Editable s) {
        if (s.length() == 0) {
            countView.setText("0/200");
        } else if (s.length() > 200) {
            ToastUtils.getInstance().setText("最多可输入200字描述").show();
            countView.setText(String.format("%s/%s", Integer.valueOf(200), Integer.valueOf(200)));
            hideKeyBoard();
        } else {
            countView.setText(String.format("%s/%s", Integer.valueOf(s.length()), Integer.valueOf(200)));
        }
    }

    private void submitReport() {
        onStartLoading("数据提交中，请稍后...");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("channelType", "2");
        jsonObject.put("defendantUserId", defendantUserId);
        jsonObject.put("complaintType", COMPLAIN_TYPE);
        jsonObject.put("complaintReason", selectedReasonId);
        jsonObject.put("complaintContent", contentEdit.getText().toString().trim());
        jsonObject.put("commentType", -1);
        // Joins the URLs with commas and no trailing separator, so [a, b, c] becomes "a,b,c"; with
        // no URLs the result is empty.
        StringBuilder images = new StringBuilder();
        int len = imageUrls.size();
        for (int i = 0; i < len; i++) {
            images.append(imageUrls.get(i));
            if (i + 1 < len) {
                images.append(",");
            }
        }
        jsonObject.put("images", images);

        // The tracking event is sent before the request, so it is recorded whatever the complaint
        // call's outcome.
        Map<String, Object> objectMap = new HashMap<>(4);
        objectMap.put("comment_id", defendantUserId);
        objectMap.put("source_type", "聊天对话举报");
        objectMap.put("type", selectedReasonTitle);
        objectMap.put("content", contentEdit.getText().toString().trim());
        EventTracker.track("Report", objectMap);
        // onFinish closes the activity whatever isSuccess is, while onError only dismisses the
        // loading dialog.
        RetrofitManager.getInstance().userComplaint(jsonObject).subscribe(new CustomerObserver<JsonElement>(this, true) {

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                onEndLoading();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onEndLoading();
            }
        });
    }

    private void uploadImagesThenSubmit() {
        if (imageUrls.size() > 0) {
            imageUrls.clear();
        }

        // The progress text starts at 1/total and is updated after each upload to (total -
        // current)/total; for example, total 3 and current 1 gives 2/3.
        final int total = imageSelector.getSelectedImages().size();
        if (total > 0) {
            onStartLoading(1 + "/" + total + "图片上传中,请稍后...");
            // Each successful upload adds its returned path. A failure closes the loading dialog
            // and shows a toast, and the report is sent only from onFinished.
            new FileUploader(1).uploadBatch(imageSelector.getSelectedImages(), "default", total, new FileUploader.BatchCallback() {
                @Override
                public void onUploaded(int current, String resultPath) {
                    super.onUploaded(current, resultPath);
                    imageUrls.add(resultPath);
                    onStartLoading((total - current) + "/" + total + "图片上传中,请稍后...");
                }

                @Override
                public void onFailed(int current) {
                    super.onFailed(current);
                    onEndLoading();
                    ToastUtils.getInstance().setText("图片上传失败").show();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    onEndLoading();
                    submitReport();
                    ToastUtils.getInstance().setText("图片上传成功").show();
                }
            });
        } else {
            // Reached only if the selection is empty by now, since submit() already requires at
            // least one image.
            ToastUtils.getInstance().setText("请选择图片").show();
        }
    }


}
