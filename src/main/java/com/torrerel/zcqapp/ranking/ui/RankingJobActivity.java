/*
 * Collects the salary, price, deposit, deposit time, description and up to nine photos for a
 * RankingModel passed in through the intent, then posts them to ApiUrls.RANKING_PERFECT.
 * submitForm checks the fields in order and stops at the first empty one. It then copies the
 * values into the model, sets submitting, and either uploads the selected photos as a batch and
 * posts from the batch's onFinished, or posts at once when no photo is selected. postRankingData
 * adds a comma-joined photo parameter only when uploadDone is set. The submitting flag blocks a
 * second submit until the post fails or returns a non-200 code. Back and the title bar's back
 * button both open an exit confirmation.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.ranking.widget.FieldValidator;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.team.widget.TimeWheelPopup;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingJobActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only from the RANKING_MODEL extra. While it is null, taps on the submit button do
     * nothing.
     */
    private RankingModel rankingModel;
    // 保正信息成功弹出框
    private HintPopupWindow submitDialog;

    private TextView submitView;
    private EditText salaryEdit,priceEdit,depositEdit,descriptionEdit;
    private TextView depositTimeView;

    // 退出提示框
    private ConfirmPopupWindow exitDialog;
    // 图片
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private RecyclerView recyclerView;
    private PhotoGridAdapter photoAdapter;
    /**
     * URLs returned by the batch upload, in the order their callbacks arrive. It is cleared at the
     * start of each submit that reaches the upload stage.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    // 标记图片是否上传完毕
    private boolean uploadDone = false;
    /**
     * True from the moment submitForm passes validation until a post fails. A successful post
     * leaves it set while the success dialog leads away from this screen.
     */
    private boolean submitting = false;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rankingModel = bundle.getParcelable("RANKING_MODEL");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ranking_job);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.ranking_success_title));
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        salaryEdit = (EditText) findViewById(R.id.one_price_tv);
        priceEdit = (EditText) findViewById(R.id.one_price_fu_edit);
        depositEdit = (EditText) findViewById(R.id.one_price_mian_edit);
        depositTimeView = (TextView) findViewById(R.id.one_mian_time_edit);
        depositTimeView.setOnClickListener(this);
        descriptionEdit = (EditText) findViewById(R.id.raking_job_edit);

        submitView = (TextView) findViewById(R.id.post_job_bottom_submit);
        submitView.setOnClickListener(this);
        // dialog
        submitDialog = new HintPopupWindow(this);
        exitDialog = new ConfirmPopupWindow(this);
        // 照片
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        photoAdapter = new PhotoGridAdapter(this, selectedPhotos);

        // Four columns of photo thumbnails, laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 点击添加项打开图片选择，否则预览
                        if (photoAdapter.getItemViewType(position) == 1) {
                            // The picker is preselected with the current photos and limited to
                            // nine. Its result comes back through onActivityResult, which replaces
                            // the selection.
                            PhotoPicker.builder()
                                    .setPhotoCount(9).setShowCamera(true)
                                    .setShowGif(false).setSelected(selectedPhotos)
                                    .start(RankingJobActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos).setCurrentItem(position)
                                    .start(RankingJobActivity.this);
                        }
                    }
                }));
    }

    private void showExitDialog() {
        // The dialog is shown before its message and listeners are set. The listeners are set
        // again on every call, so each opening uses fresh handlers.
        exitDialog.show();
        exitDialog.setMessage("退出后填写的信息将不会保存，确定退出吗？");
        exitDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        }).setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Submit is ignored entirely while rankingModel is null. While a submit is in progress, a
        // second tap only shows a waiting toast.
        if (v == submitView && rankingModel != null) {
            if(submitting){
                ToastHelper.getInstance().setText("数据提交中，请等待").show();
            }else{
                submitForm();
            }
        }else if(v == depositTimeView) {
            hideKeyBoard();
            // depositTimeView is handed to the popup as its target. submitForm later reads the
            // deposit period back from that view's text.
            TimeWheelPopup timeDialog = new TimeWheelPopup(this, 2);
            timeDialog.show();
            timeDialog.setTargetView(depositTimeView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择或预览返回
        if (resultCode == RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            // Both accepted request codes return the full selection under SELECTED_PHOTOS, not
            // just additions. A result without that extra leaves no photos selected.
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared in place rather than replaced, because photoAdapter was built around this
            // same list object and would otherwise keep showing the old one.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void submitForm() {
        // Only uploadHandler reads uploadedCount. Resetting it here starts a fresh count for this
        // submit.
        uploadedCount = 0;
        String salary = salaryEdit.getText().toString().trim();
        // Each FieldValidator.isEmpty call receives the trimmed text, the field's hint string and
        // its EditText. A true result ends the submit, so only the first empty field is reported.
        if(FieldValidator.isEmpty(salary, getResources().getString(R.string.ranking_price_qing),salaryEdit))
            return;
        String price = priceEdit.getText().toString().trim();
        if(FieldValidator.isEmpty(price, getResources().getString(R.string.ranking_price_fu_hint),priceEdit))
            return;
        String deposit = depositEdit.getText().toString().trim();
        if(FieldValidator.isEmpty(deposit, getResources().getString(R.string.ranking_price_mian_hint),depositEdit))
            return;
        String depositTime = depositTimeView.getText().toString().trim();
        // The deposit period lives in a TextView filled from the time picker, so it is checked
        // with TextUtils and reported by toast.
        if (TextUtils.isEmpty(depositTime)) {
            ToastHelper.getInstance().setText(getResources().getString(R.string.ranking_mian_time_hint)).show();
            return;
        }
        String description = descriptionEdit.getText().toString().trim();
        if(FieldValidator.isEmpty(description, getResources().getString(R.string.ranking_miao_hint_guo),descriptionEdit))
            return;
        rankingModel.setSalary(salary);
        rankingModel.setPrice(price);
        rankingModel.setDeposit(deposit);
        rankingModel.setDepositTime(depositTime);
        rankingModel.setDescription(description);
        rankingModel.setPerfect(1);
        // Set before any network work, so a tap during upload or posting shows the waiting toast
        // instead of starting a second submit.
        submitting = true;
        if (uploadedUrls.size() > 0) {
            uploadedUrls.clear();
        }
        // Captured as final so the upload callbacks can build their progress and failure text from
        // it.
        final int countPhoto = selectedPhotos.size();
        if (countPhoto > 0) {
            onStartLoading("1/" + countPhoto + "图片上传中,请稍后...");
            new FileUploader(1).uploadBatch(selectedPhotos, "storyImage", countPhoto, new FileUploader.BatchCallback() {
                @Override
                public void onUploaded(int index, String imageUrl) {
                    super.onUploaded(index, imageUrl);
                    uploadedUrls.add(imageUrl);
                    // The progress number is countPhoto - index. For example, with 3 photos and
                    // index 1, the text reads 2/3.
                    onStartLoading((countPhoto - index) + "/" + countPhoto + "图片上传中,请稍后...");
                }

                @Override
                public void onFailed(int index) {
                    super.onFailed(index);
                    onEndLoading();
                    // Names the failed image with the same countPhoto - index number. submitting
                    // is not cleared on this path.
                    ToastHelper.getInstance().setText("第" + (countPhoto - index) + "图片上传失败").show();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    onEndLoading();
                    // With photos selected, the form is posted only from here, after the batch
                    // reports completion, so the photo parameter carries every URL collected.
                    uploadDone = true;
                    postRankingData();
                    ToastHelper.getInstance().setText("图片上传成功").show();
                }
            });

        } else {
            // With no photos, uploadDone is false, so postRankingData leaves the photo parameter
            // out.
            uploadDone = false;
            postRankingData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int uploadedCount = 0;
    /**
     * Each message counts one finished upload. When the count reaches selectedPhotos.size(), the
     * handler marks the upload done and posts the form.
     */
    private Handler uploadHandler = new Handler() {//上传图片Handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            uploadedCount++;
            // 判断本次图片是否上传完毕
            if (uploadedCount == selectedPhotos.size()) {
                uploadDone = true;
                postRankingData();
            }
        }
    };

    private void postRankingData() {
        Map<String, Object> params = new HashMap<>();
        // Identity and job fields come from the model as passed in. The fields after them were set
        // by submitForm just before.
        params.put("id", rankingModel.getId());//id
        params.put("mobile", rankingModel.getMobile());//手机号
        params.put("name", rankingModel.getName());//姓名
        params.put("residenceAddress", rankingModel.getResidenceAddress());
        params.put("workAddress", rankingModel.getWorkAddress());
        params.put("jobName", rankingModel.getJobName());//职位
        params.put("salary", rankingModel.getSalary());//底薪
        params.put("price", rankingModel.getPrice());
        params.put("deposit", rankingModel.getDeposit());//免单金额
        params.put("depositTime", rankingModel.getDepositTime());//免单期限
        params.put("description", rankingModel.getDescription());//工作描述
        // perfect is sent as the literal 1, matching the setPerfect(1) call in submitForm.
        params.put("perfect", 1);

        if (uploadDone) {
            // Joins the URLs with commas and no trailing separator. For example, [a, b, c] becomes
            // "a,b,c".
            StringBuilder builder = new StringBuilder();
            int imageLength = uploadedUrls.size();
            for (int i = 0; i < imageLength; i++) {
                builder.append(uploadedUrls.get(i));
                if (i + 1 < imageLength) {
                    builder.append(",");
                }
            }
            params.put("photo", builder.toString());
        }

        new ApiRequest().postJson(ApiUrls.RANKING_PERFECT, (Object) params, new ApiRequest.ApiCallback() {

            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject orderData = new JSONObject(response);
                    int code = orderData.optInt("code");
                    String message = orderData.optString("message");
                    // Only code 200 in the JSON body counts as success. Any other code shows the
                    // server message and clears submitting so the user can retry.
                    if (code == 200) {
                        ToastHelper.getInstance().setText("数据提交成功").show();
                        submitDialog.show();
                        submitDialog.setMessage("面试信息已提交");
                        // The dialog's OK button opens RankingSuccessActivity with a boolean
                        // RankingJobActivity extra set to true, then closes this screen.
                        submitDialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitDialog.dismiss();
                                Intent intent = new Intent(RankingJobActivity.this, RankingSuccessActivity.class);
                                intent.putExtra("RankingJobActivity", true);
                                startActivity(intent);
                                finish();

                            }
                        });
                    } else {
                        ToastHelper.getInstance().setText("数据提交失败" + message).show();
                        submitting = false;
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is treated as a failure: submitting is cleared
                    // and loading still ends below.
                    e.printStackTrace();
                    submitting = false;
                }
                // Runs after every branch of onSuccess, including a JSON parse failure, so the
                // loading indicator is always dismissed.
                onEndLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onEndLoading();
                ToastHelper.getInstance().setText(message).show();
                // A network-level failure shows its message and clears submitting, so the form can
                // be sent again.
                submitting = false;
            }
        });
    }

    // TalkingData 页面统计
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "完善成功故事");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "完善成功故事");

    }
}
