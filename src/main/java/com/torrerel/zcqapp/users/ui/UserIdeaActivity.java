/*
 * Screen for sending user feedback: the user picks one of four feedback types, writes a
 * description, may attach images, and can tap a layout to phone a number from resources.
 * Submitting goes through validateAndSubmit, which checks the type and text, uploads the selected
 * images as one batch through FileUploader and collects each returned string into imagePaths. It
 * then calls uploadFeedback, which posts the type, the content and the comma-joined image strings
 * through RetrofitManager. The submitting flag blocks a second submit from the title bar until a
 * step fails or the post finishes.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.FieldValidator;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.ImageSelectorFragment;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户意见反馈
 */

public class UserIdeaActivity extends BaseActivity implements View.OnClickListener
{

    //反馈类型
    public static final int JIANYI = 1;
    public static final int XUQIU = 2;
    public static final int YICHANG = 3;
    public static final int QITA = 4;

    private TextView jianyiText;
    private TextView xuqiuText;
    private TextView yichangText;
    private TextView qitaText;

    private EditText contentEdit;
    /**
     * Strings returned by the image uploader, one per uploaded image; cleared at the start of each
     * submit.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private ImageSelectorFragment imageSelector;

    /**
     * Set when a submit starts and cleared on upload failure, post error or post finish; while it
     * is set, the title-bar submit only shows a wait message.
     */
    private boolean submitting = false;
    /**
     * Tells uploadFeedback whether to add the images parameter; set just before each call to it.
     */
    private boolean hasImages = false;

    /**
     * The four type labels, reset together so that only the tapped one shows the selected icon.
     */
    ArrayList<TextView> typeViews = new ArrayList<>();

    /**
     * The chosen type, one of the four constants sent as the type parameter; 0 means nothing is
     * picked yet and blocks submit.
     */
    int feedbackType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_idea);

        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar)findViewById(R.id.title_bar);
        titleBar.bindActivity(UserIdeaActivity.this);
        titleBar.setSubmitButtonText("提交");
        titleBar.setSubmitOnClick(this::onSubmitClick);

        jianyiText = (TextView) findViewById(R.id.jianyi);
        jianyiText.setOnClickListener(this);
        xuqiuText = (TextView) findViewById(R.id.xuqiu);
        xuqiuText.setOnClickListener(this);

        yichangText = (TextView) findViewById(R.id.yichang);
        yichangText.setOnClickListener(this);
        qitaText = (TextView) findViewById(R.id.qita);
        qitaText.setOnClickListener(this);

        typeViews.add(jianyiText);
        typeViews.add(xuqiuText);
        typeViews.add(yichangText);
        typeViews.add(qitaText);

        contentEdit = (EditText) findViewById(R.id.edit_user_idea_view);

        //拨打电话
        findViewById(R.id.tell_view_layout).setOnClickListener(this);

        // Selected images are read from this layout fragment at submit time, not when they are
        // picked.
        imageSelector = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.user_idea_fragment);
    }

    private void onSubmitClick(View view)
    {
        if (submitting)
        {
            ToastUtils.getInstance().setText("数据提交中，请等待").show();
            return;
        }

        validateAndSubmit();
    }

    private void uploadFeedback()
    {
        String content = contentEdit.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("channelType", "2");
        params.put("type", feedbackType);
        params.put("content", content);
        // When no images were uploaded, the images parameter is left out entirely.
        if (hasImages)
        {
            //合并图片url
            StringBuilder sb = new StringBuilder();
            // Commas go only between entries: paths a, b and c become "a,b,c".
            for (int i = 0, N = imagePaths.size(); i < N; ++i)
            {
                sb.append(imagePaths.get(i));
                if ((i + 1) < N)
                    sb.append(",");
            }
            params.put("images", sb.toString());
        }

        RetrofitManager.getInstance().feedBack(params)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    protected void onSafeNext(JsonElement jsonElement)
                    {
                        super.onSafeNext(jsonElement);

                    }

                    // The screen closes only when the request succeeded.
                    @Override
                    protected void onFinish(boolean success)
                    {
                        super.onFinish(success);
                        // Reset whether or not the post succeeded, so a failed post can be sent
                        // again.
                        submitting = false;
                        //finish页面
                        if (success)
                            finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error path also clears the flag, so submit is not left blocked.
                        submitting = false;
                    }
                });

    }

    private void validateAndSubmit()
    {
        // Checks run in order, type then content, and stop at the first failure before any upload
        // or change to the flag.
        if (feedbackType == 0) {
            ToastUtils.getInstance().setText("请选择反馈类型").show();
            return;
        }

        String contentStr = contentEdit.getText().toString().trim();
        //字段进行校验
        if (FieldValidator.isEmpty(contentStr, "请输入反馈内容描述", contentEdit))
        {
            return;
        }
        //图片上传


        submitting = true;
        //开始上传图片
        if (imagePaths.size() > 0)
        {
            // Results from an earlier attempt, such as one whose upload failed partway, are
            // dropped so they are not posted again.
            imagePaths.clear();
        }
        final int imageCount = imageSelector.getSelectedImages().size();
        if(imageCount > 0)
        {
            // With 3 images, the first message reads 1/3 before any upload result arrives.
            onStartLoading("1/" + imageCount + "图片上传中,请稍后...");
            FileUploader imageUploader = new FileUploader(1);
            imageUploader.uploadBatch(imageSelector.getSelectedImages(), "default", imageCount, new FileUploader.BatchCallback()
            {
                @Override
                public void onUploaded(int index, String response)
                {
                    super.onUploaded(index, response);
                    // Results are appended in the order the uploader reports them, which is the
                    // order in which they are joined; the progress text then shows imageCount
                    // minus index, so with 3 images an index of 1 displays 2/3.
                    imagePaths.add(response);
                    //更新
                    onStartLoading((imageCount - index) + "/" + imageCount + "图片上传中,请稍后...");
                }

                @Override
                public void onFailed(int code) {
                    super.onFailed(code);
                    // On a failed image the loading dialog closes, the flag is cleared for a retry
                    // and a failure message is shown; this method itself sends no feedback.
                    onEndLoading();
                    submitting = false;
                    ToastUtils.getInstance().setText("图片上传失败").show();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    UserIdeaActivity.this.onEndLoading();
                    // Set before uploadFeedback so that the collected image strings go into the
                    // post.
                    hasImages = true;
                    uploadFeedback();
                    ToastUtils.getInstance().setText("图片上传成功").show();
                }
            });
        }
        else
        {
            // Cleared here so that a previous attempt with images cannot make this post carry an
            // images parameter.
            hasImages = false;
            uploadFeedback();
        }
    }

    @Override
    public void onClick(View view) {

        // Fast repeated taps on the type labels or the phone layout are ignored.
        if (ClickUtils.isFastDoubleClick())
            return;

        switch (view.getId()) {
            case R.id.jianyi:
                feedbackType = JIANYI;
                // All labels are reset before the tapped one gets the selected icon; the reverse
                // order would clear the new choice.
                resetTypeSelection();
                jianyiText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_alipay_selected_image,0);
                break;
            case R.id.xuqiu:
                feedbackType = XUQIU;
                resetTypeSelection();
                xuqiuText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_alipay_selected_image,0);
                break;
            case R.id.yichang:
                feedbackType = YICHANG;
                resetTypeSelection();
                yichangText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_alipay_selected_image,0);
                break;
            case R.id.qita:
                feedbackType = QITA;
                resetTypeSelection();
                qitaText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_alipay_selected_image,0);
                break;
            case R.id.tell_view_layout:

                // The call is placed at once only if the permission check passes; otherwise it may
                // follow from onRequestPermissionsResult.
                if (PhoneCallHelper.getInstance().checkCallPermission(UserIdeaActivity.this)){
                    PhoneCallHelper.getInstance().callPhone(UserIdeaActivity.this,getResources().getString(R.string.master_about_tell_num));
                }

                break;

        }

    }

    private void resetTypeSelection() {
        for(TextView tv: typeViews){
            tv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_alipay_unselected_image,0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 is handled here: a grant places the call, a denial runs the
        // permission check again, an empty result does nothing, and other codes go to the base
        // class.
        if(requestCode == 33){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                PhoneCallHelper.getInstance().callPhone(UserIdeaActivity.this,getResources().getString(R.string.master_about_tell_num));
            } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                PhoneCallHelper.getInstance().checkCallPermission(UserIdeaActivity.this);
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
