/*
 * Collects a company-verification request: a person's name, company name, short name, address and
 * phone typed into fields, plus up to four images picked through PhotoPicker. Each picker uses its
 * own request code, onActivityResult maps that code to an upload key and a target ImageView, and
 * onUpLoadImageView stores the returned URL in that slot's field for submit to read later, so
 * uploads have to finish before submitting. A checkbox toggles a qualification section whose
 * labor-card image is sent only while it is checked. When the auth request returns code 200, a
 * positive team id from the launching intent sends the user through a second team request before
 * NewCompanyInfoActivity opens with type 6; otherwise it opens directly with type 5.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qiniu.android.http.ResponseInfo;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.StoragePaths;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.team.event.RecordBase;
import com.torrerel.zcqapp.team.request.PlainMessage;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every clickable view, and onClick tells them apart by comparing view
 * identity.
 */
public class CompayActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarImage;
    private ImageView nameCardImage;
    private ImageView licenseImage;
    private ImageView qualificationCheck;
    private ImageView laborCardImage;
    private Button submitButton;
    private EditText nameInput;
    private EditText companyNameInput;
    private EditText companyShortNameInput;
    private EditText companyAddressInput;
    private RelativeLayout qualificationLayout;
    private ScrollView scrollView;
    private EditText companyTelInput;
    /**
     * Flipped by both the check image and its row; submit sends it as-is and uses it to choose
     * between laborCardUrl and an empty qualificationPath.
     */
    private boolean qualification = false;
    private CallPopupWindow albumPopupWindow;
    private View qualificationRow;
    private Context context;
    private String photoFileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    private String photoFilePath = StoragePaths.getExternalDirPath() + "/" + photoFileName;
    /**
     * Passed as the preselection to all four pickers and replaced by each pick's result, so the
     * last photo picked for any slot shows as preselected in the next picker.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<String> pendingPhotos = new ArrayList<>();
    /**
     * Each image URL stays null until an upload for its slot succeeds; submit blocks on a missing
     * name card or license, but not on a missing labor card.
     */
    private String nameCardUrl;
    private String licenseUrl;
    private String laborCardUrl;
    /**
     * Stays 0 when the intent has no extras or no TEAM_ID key; only a positive value routes a
     * successful submit through submitToTeam.
     */
    private long teamId;    //团队id

    /**
     * Set only by a successful avatar upload; submit refuses to send while it is empty.
     */
    private String avatarUrl;



    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, which submit treats as "no team".
            teamId = bundle.getLong("TEAM_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_compay);
        // Registers the activity with the application's activity list.
        ZcqApplication.instance().addActivity(this);
        BaseTitleBar mBaseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mBaseTitleBar.setTitle(getResources().getString(R.string.master_text_user_ren));

        scrollView = (ScrollView) findViewById(R.id.compay_scroll);
        avatarImage = (CircleImageView) findViewById(R.id.photo_image);
        avatarImage.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.name_info);
        nameCardImage = (ImageView) findViewById(R.id.compay_photo);
        nameCardImage.setOnClickListener(this);
        companyNameInput = (EditText) findViewById(R.id.compayname_info);
        companyShortNameInput = (EditText) findViewById(R.id.compayname_info_jian);
        companyAddressInput = (EditText) findViewById(R.id.compayname_info_address);
        companyTelInput = (EditText) findViewById(R.id.compayname_info_tell);
        licenseImage = (ImageView) findViewById(R.id.compay_yin_photo);
        licenseImage.setOnClickListener(this);
        qualificationCheck = (ImageView) findViewById(R.id.check_compay_image);
        qualificationCheck.setOnClickListener(this);
        qualificationLayout = (RelativeLayout) findViewById(R.id.yin_layout);
        laborCardImage = (ImageView) findViewById(R.id.compay_image_card_zi);
        laborCardImage.setOnClickListener(this);
        qualificationRow = findViewById(R.id.compay_layout_over);
        qualificationRow.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
        // Built with album and camera labels.
        albumPopupWindow = new CallPopupWindow(this, getResources().getString(R.string.master_photo_album), getResources().getString(R.string.master_photograph));
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped, which keeps a quick double tap on
        // submit from sending two requests.
        if (ClickUtils.isFastClick()) return;
        if (view == avatarImage) {
            // Request codes 101 to 104 tie each picker to one image slot; onActivityResult
            // switches on the same numbers, so they must change together.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(this, 101);
        } else if (view == nameCardImage) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(this, 102);
        } else if (view == qualificationCheck || view == qualificationRow) {
            // Toggling swaps the check icon and shows or hides the qualification layout in one
            // step, keeping the icon, the layout and the submitted flag in agreement.
            qualification = !qualification;
            qualificationCheck.setImageResource(qualification ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
            qualificationLayout.setVisibility(qualification ? View.VISIBLE : View.GONE);

            if (qualification) {
                // Posting defers the scroll to a later message on the handler, after the newly
                // visible section has been laid out; scrolling at once would use the old content
                // height and stop short of the new section.
                netUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        } else if (view == licenseImage) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(this, 103);
        } else if (view == laborCardImage) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(this, 104);
        } else if (view == submitButton) {
            submit();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and, for text
     * fields, moves focus there. Trimmed text is used, so input made only of spaces counts as
     * empty. The phone and labor card are not checked.
     */
    private void submit() {
        final String userName = nameInput.getText().toString().trim();
        final String companyName = companyNameInput.getText().toString().trim();
        final String companyShortName = companyShortNameInput.getText().toString().trim();
        final String companyAddress = companyAddressInput.getText().toString().trim();
        final String companyPhone = companyTelInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.getInstance().setText(getResources().getString(R.string.master_text_name_information)).show();
            nameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.getInstance().setText(getResources().getString(R.string.master_text_name_hint)).show();
            companyNameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(companyShortName)) {
            ToastUtils.getInstance().setText(getResources().getString(R.string.master_text_name_hint_jian)).show();
            companyShortNameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtils.getInstance().setText(getResources().getString(R.string.master_text_name_hint_address)).show();
            companyAddressInput.requestFocus();
            return;
        }
        // Image checks come after the text checks, so a user with both kinds missing is told about
        // the text first.
        if (TextUtils.isEmpty(avatarUrl)) {

            ToastUtils.getInstance().setText(getResources().getString(R.string.master_text_photo_information)).show();
            return;
        }
        if (TextUtils.isEmpty(nameCardUrl)) {
            //名片
            ToastUtils.getInstance().setText("请上传个人名片").show();
            return;
        }
        if (TextUtils.isEmpty(licenseUrl)) {
            //营业执照
            ToastUtils.getInstance().setText("请上传公司营业执照").show();
            return;
        }

        // authType is sent as 1; the same value is later stored through setAuthTypeStatus once the
        // flow succeeds.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("authType", 1);
        params.put("userName", userName);
        params.put("nameCardPic", nameCardUrl);
        params.put("avatar", avatarUrl);
        params.put("companyTelephone", companyPhone);
        params.put("companyName", companyName);
        params.put("companyShortName", companyShortName);
        params.put("companyAddress", companyAddress);
        params.put("businessLicencePath", licenseUrl);
        params.put("qualification", qualification);
        // An unchecked qualification always sends an empty path, even if a labor card was uploaded
        // earlier.
        params.put("qualificationPath", qualification ? laborCardUrl : "");
        new HttpClient().postJson(ApiConstants.USER_AUTH_URL, params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("提交数据中");
            }

            @Override
            public void onSuccess(String response) {
                // Loading ends before parsing, so a JSON error or a non-200 code still leaves the
                // screen usable.
                onEndLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        // With a team, user info is updated now, but the auth status is set only
                        // after the team request also returns 200.
                        if (teamId > 0) {
                            UserManager.getInstance().updateUserInfo(jsonObject.optJSONObject("data"));

                            // The team id fills the placeholder in TEAM_SUBMIT_URL; for example, a
                            // teamId of 42 puts 42 into the path.
                            String submitUrl = String.format(ApiConstants.TEAM_SUBMIT_URL, teamId);
                            submitToTeam(submitUrl);
                        } else {
                            ToastUtils.getInstance().setText("数据提交成功").show();

                            //更新用户信息
                            UserManager.getInstance().setAuthTypeStatus(1);
                            // Status is set before user info is refreshed from the response's data
                            // object.
                            UserManager.getInstance().updateUserInfo(jsonObject.optJSONObject("data"));

                            Intent intent = new Intent(CompayActivity.this, NewCompanyInfoActivity.class);
                            intent.putExtra("userId", UserManager.getInstance().getUserId());
                            // Type 5 marks the direct path; the team path opens the same screen
                            // with 6.
                            intent.putExtra("COMPANY_TYPE", 5);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The server's message is appended to the failure text, so a non-200 reply
                        // shows its reason.
                        ToastUtils.getInstance().setText("数据提交失败" + message).show();
                    }
                } catch (JSONException e) {
                    // Loading was already ended above, so a parse error leaves the screen usable
                    // and shows a failure message.
                    e.printStackTrace();
                    ToastUtils.getInstance().setText("数据提交失败").show();
                }
            }

            @Override
            public void onFailure2(String errMsg) {
                super.onFailure2(errMsg);
                // The transport failure path ends loading itself, because onSuccess is not
                // reached.
                onEndLoading();
                ToastUtils.getInstance().setText("提交数据失败,检查信息").show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the time spent on this
        // screen is tracked per visit.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司认证页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司认证页");
    }

    /**
     * The second step of a team submission sends a PlainMessage to the formatted team URL. mCode
     * and message are inherited fields that the callback fills from the response before updateUI
     * runs.
     */
    private void submitToTeam(String url) {
        PlainMessage plainMessage = new PlainMessage(url);
        netUtil.request(plainMessage, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isHttpResponse) throws Exception {
                super.parseJson(response, isHttpResponse);
            }

            @Override
            public void updateUI(String toastMsg, boolean isJsonNull) {
                super.updateUI(toastMsg, isJsonNull);
                if (mCode == 200) {
                    //更新用户信息
                    UserManager.getInstance().setAuthTypeStatus(1);

                    ToastUtils.getInstance().setText("数据提交成功").show();
                    // Posting RecordBase on the default bus lets any subscribers react to the new
                    // team record before this screen finishes.
                    EventBus.getDefault().post(new RecordBase());

                    Intent intent = new Intent(CompayActivity.this, NewCompanyInfoActivity.class);
                    intent.putExtra("userId", UserManager.getInstance().getUserId());
                    intent.putExtra("COMPANY_TYPE", 6);
                    startActivity(intent);
                    finish();
                } else {
                    // On a non-200 code only a toast shows, and the user stays here with the auth
                    // already recorded on the server.
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so the earlier selection and uploaded URLs stay as they
        // were.
        if (resultCode == RESULT_OK) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Clearing before copying replaces the shared selection; if no photo list came back,
            // the selection ends up empty and nothing is uploaded.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);

                ImageView mImageView = null;
                String fileName = "";
                // Only the first path is used, matching the photo count of 1 set on every picker.
                File file = new File(photos.get(0));
                switch (requestCode) {
                    case 101:
                        // Upload keys take the form type/folder/millis/filename; for example,
                        // folder f, time 1234 and IMG_1.jpg give avatar/f/1234/IMG_1.jpg. The
                        // millisecond part keeps keys apart when the same file is picked again.
                        fileName = String.format("%s/%s/%s/%s", "avatar", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        mImageView = avatarImage;
                        break;
                    case 102:
                        fileName = String.format("%s/%s/%s/%s", "namecard", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        mImageView = nameCardImage;
                        break;
                    case 103:
                        fileName = String.format("%s/%s/%s/%s", "corplic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        mImageView = licenseImage;
                        break;
                    case 104:
                        fileName = String.format("%s/%s/%s/%s", "laborpic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        mImageView = laborCardImage;
                        break;
                }

                // For a request code outside 101 to 104, the key stays empty and the target view
                // stays null.
                onUpLoadImageView(file, fileName, mImageView);
            }
        }
    }

    /**
     * Uploads one file under the given key. The target ImageView decides which URL field receives
     * the result and where it is shown.
     */
    public void onUpLoadImageView(File file, String fileName, final ImageView mImageView) {
        //单张图片上传
        new FileUploader(1).upload(file, fileName, new FileUploader.SingleUploadListener() {

            @Override
            public void onProgress(String key, int percent) {
                super.onProgress(key, percent);
                // Each progress callback calls onStartLoading again with the new percent, so the
                // loading text updates in place; for example, 40 shows the upload message followed
                // by 40%.
                onStartLoading("图片上传中" + percent + "%");
            }

            @Override
            public void onSuccess(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                // A success with no JSON body ends loading without storing a URL, so that slot
                // still counts as missing in submit.
                if (jsonData == null) {
                    onEndLoading();
                    return;
                }
                if (mImageView == null) {
                    return;
                }
                // Identity comparison against the four view fields picks the URL field; the same
                // url key is read from the upload response for every slot.
                if (mImageView == avatarImage) {
                    avatarUrl = jsonData.optString("url");
                    ImageLoader2.loadUrl(avatarImage, avatarUrl);
                } else if (mImageView == nameCardImage) {
                    nameCardUrl = jsonData.optString("url");
                    ImageLoader2.loadUrl(nameCardImage, nameCardUrl);
                } else if (mImageView == licenseImage) {
                    licenseUrl = jsonData.optString("url");
                    ImageLoader2.loadUrl(licenseImage, licenseUrl);
                } else if (mImageView == laborCardImage) {
                    laborCardUrl = jsonData.optString("url");
                    ImageLoader2.loadUrl(laborCardImage, laborCardUrl);
                }
                // The toast and loading end are reached only when a target view was given.
                ToastUtils.getInstance().setText("图片上传成功").show();
                onEndLoading();
            }

            @Override
            public void onFailure(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                // After a failure the slot keeps its previous URL, if it had one, and the user can
                // tap the image to pick again.
                super.onFailure(key, responseInfo, jsonData);
                ToastUtils.getInstance().setText("图片上传失败，请重新上传").show();
                onEndLoading();
            }
        });
    }
}
