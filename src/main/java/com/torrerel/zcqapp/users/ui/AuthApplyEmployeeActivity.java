/*
 * Collects a name, email and avatar photo, and submits them either as the personal step of a
 * company certification (type 1 for a new application, type 3 for a resubmission) or as an
 * employee application (type 2 or 4). getBundle reads type and the other launch extras before
 * initView builds the layout around them. Type 3 prefills from the passed company model and type 4
 * from a server fetch. Tapping the photo opens a picker once camera and storage permissions are
 * granted. onActivityResult uploads the chosen file, and the returned URL kept in avatarUrl is
 * what a submit sends. A successful submit opens AuthEmployeeSuccessActivity and finishes this
 * screen.
 */
package com.torrerel.zcqapp.users.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.net.AuthInfoRequest;
import com.torrerel.zcqapp.users.net.EmployeeApplyRequest;
import com.torrerel.zcqapp.users.net.ManagerApplyRequest;
import com.torrerel.zcqapp.users.model.AuthCompanyDetailInfoModel;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.model.AuthInfoModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.users.image.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：申请员工账号，也用于提交公司认证信息
 */
public class AuthApplyEmployeeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Comes from the launch extras. For type 4, applyUserInfo replaces it with the id returned by
     * the server, and submitEmployeeApply sends it as companyId.
     */
    private String companyId;
    private String companyName;
    private String adminName;
    /**
     * URL of the avatar, either prefilled from a model or returned by a finished upload. Both
     * submit paths refuse to send while it is empty.
     */
    private String avatarUrl;
    private TextView employeeTitle;
    private ImageView photoImage;
    private EditText nameInput;
    private EditText emailInput;
    private TextView companyNameTitle;
    private TextView companyManageName;
    /**
     * Handed to the picker as its current selection and replaced with each new pick in
     * onActivityResult.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private Button submitButton;
    /**
     * Company details carried in from the launch extras. Its fields make up most of the company
     * certification request, and submitCompanyApply sends nothing while it is null.
     */
    private AuthCompanyDetailInfoModel companyInfo;
    /**
     * Chooses both the layout branch in initView and the submit path in onClick.
     */
    private int type;

    private View companyTitleView;
    private TextView oneCompanyTitle;
    private View oneAuthTitleLine;
    private TextView twoCompanyTitle;
    private TextView threeCompanyTitle;
    private View twoAuthTitleLine;
    private View employeeTitleView;

    private LinearLayout bottomLayout;

    /**
     * Runs before initView, so type and the other extras are set when the layout branches on
     * them. With no extras bundle, every field stays null and type stays 0.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            companyId = bundle.getString("companyId");
            companyName = bundle.getString("name");
            adminName = bundle.getString("adminname");
            companyInfo = bundle.getParcelable("company");
            // Defaults to 0 when the extra is absent, which matches none of the branches in
            // initView or onClick.
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZcqApplication.instance().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set here rather than in onCreate, so every findViewById below has to come
        // after this call.
        setContentView(R.layout.activity_auth_content_employee_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.auth_company_title));
        employeeTitle = (TextView) findViewById(R.id.content_employee_title);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        photoImage.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.name_info);
        // Both inputs share this activity as their watcher, so an edit in either one restyles the
        // submit button through afterTextChanged.
        nameInput.addTextChangedListener(this);
        emailInput = (EditText) findViewById(R.id.email_info);
        companyNameTitle = (TextView) findViewById(R.id.company_name_title);
        companyManageName = (TextView) findViewById(R.id.company_manage_name);
        submitButton = (Button) findViewById(R.id.auth_company_submit);
        submitButton.setOnClickListener(this);
        emailInput.addTextChangedListener(this);
        companyTitleView = findViewById(R.id.auth_company_title);
        oneCompanyTitle = (TextView) companyTitleView.findViewById(R.id.one_company_title);
        oneAuthTitleLine = companyTitleView.findViewById(R.id.one_auth_title_line_view);
        twoCompanyTitle = (TextView) companyTitleView.findViewById(R.id.two_company_title);
        threeCompanyTitle = (TextView) companyTitleView.findViewById(R.id.three_company_title);
        twoAuthTitleLine = companyTitleView.findViewById(R.id.two_auth_title_line_view);
        employeeTitleView = findViewById(R.id.auth_company_employee_title);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
        // type 1、3：提交公司认证信息；type 2、4：提交员工申请
        if (type == 1) {
            employeeTitle.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            companyTitleView.setVisibility(View.VISIBLE);
            // Marks the first two step labels as filled and outlines the third, so the header
            // shows the last step of the company flow.
            applyCompanyTitleStyle();
            employeeTitleView.setVisibility(View.GONE);
        } else if (type == 3) {
            employeeTitle.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            companyTitleView.setVisibility(View.VISIBLE);
            applyCompanyTitleStyle();
            employeeTitleView.setVisibility(View.GONE);
            // For a resubmission, the form starts from the company model passed in the extras.
            fillCompanyInfo();
        } else if (type == 2) {
            employeeTitle.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            companyTitleView.setVisibility(View.GONE);
            employeeTitleView.setVisibility(View.VISIBLE);
            showEmployeeHint();
        } else if (type == 4) {
            employeeTitle.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            companyTitleView.setVisibility(View.GONE);
            employeeTitleView.setVisibility(View.VISIBLE);
            // The fields stay empty until the request answers, and then applyUserInfo fills them.
            loadAuthInfo();
        }
    }

    /**
     * avatarUrl is assigned before the setText calls. Each setText fires afterTextChanged, so
     * updateSubmitButton already sees the avatar when it checks the inputs. With a null
     * companyInfo the form is left untouched.
     */
    private void fillCompanyInfo() {
        if (companyInfo != null) {
            avatarUrl = companyInfo.getAvatar();
            ImageLoader2.loadUrl(photoImage, avatarUrl);
            nameInput.setText(!TextUtils.isEmpty(companyInfo.getUserName()) ? companyInfo.getUserName() : "");
            emailInput.setText(!TextUtils.isEmpty(companyInfo.getEmail()) ? companyInfo.getEmail() : "");
        }
    }

    /**
     * Only colours and backgrounds change here. Visibility of the header is handled by the caller.
     */
    private void applyCompanyTitleStyle() {
        oneCompanyTitle.setBackgroundResource(R.drawable.bg_intention_click_shape);
        oneCompanyTitle.setTextColor(getResources().getColor(R.color.master_white_color));
        oneAuthTitleLine.setBackgroundColor(getResources().getColor(R.color.master_them_color));
        twoCompanyTitle.setBackgroundResource(R.drawable.bg_intention_click_shape);
        twoCompanyTitle.setTextColor(getResources().getColor(R.color.master_white_color));
        threeCompanyTitle.setBackgroundResource(R.drawable.bg_auth_company_them_color_stoke);
        threeCompanyTitle.setTextColor(getResources().getColor(R.color.master_them_color));
        twoAuthTitleLine.setBackgroundColor(getResources().getColor(R.color.master_them_color));
    }

    /**
     * When adminName is empty the hint line keeps its layout text, and the admin label shows
     * without a name. Otherwise the formatted admin name is inserted in the theme colour between
     * the two halves of the sentence. The labels join caption and value with four spaces, so a
     * company named "A" shows as "公司名称    A".
     */
    private void showEmployeeHint() {
        if (!TextUtils.isEmpty(adminName)) {
            String name = StringUtils2.formatName(adminName);
            SpannableString spannableString = new SpannableString(name);
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.master_them_color)),
                    0,
                    name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            employeeTitle.setText("请填写个人信息,并联系管理员");
            employeeTitle.append(spannableString);
            employeeTitle.append("为您开通权限");
        }
        companyNameTitle.setText(!TextUtils.isEmpty(companyName) ? String.format("%s    %s", "公司名称", companyName) : "公司名称");
        companyManageName.setText(!TextUtils.isEmpty(adminName) ? String.format("%s    %s", "管  理  员", StringUtils2.formatName(adminName)) : "管理员");
    }

    /**
     * The setText calls fire the watcher before avatarUrl is assigned, so updateSubmitButton is
     * called again at the end to take the avatar into account. adminName and companyName are taken
     * from the logged-in user model only when one exists, and otherwise the values from the extras
     * are kept.
     */
    private void applyUserInfo(AuthInfoModel authInfoModel) {
        nameInput.setText(!TextUtils.isEmpty(authInfoModel.getNick()) ? authInfoModel.getNick() : "");
        emailInput.setText(!TextUtils.isEmpty(authInfoModel.getEmail()) ? authInfoModel.getEmail() : "");
        avatarUrl = authInfoModel.getAvatar();
        companyId = authInfoModel.getCompanyId();
        ImageLoader2.loadUrl(photoImage, avatarUrl);
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (null != userModel) {
            adminName = userModel.companyAdminUserName;
            companyName = userModel.companyName;
        }
        showEmployeeHint();
        updateSubmitButton();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeated taps are dropped, but the click is still reported to the tracking helper
        // before returning, just as on the normal path.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == photoImage) {
            // When a permission is missing this only starts the system request and returns false.
            // The picker does not open until the user taps the photo again.
            if (requestCameraPermission()) {
                // Limited to one photo. Request code 101 is the case that onActivityResult matches
                // to this image view.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setSelected(selectedPhotos)
                        .start(this, 101);
            }
        } else if (v == submitButton) {
            // Any type other than 1 to 4 makes the submit button do nothing.
            if (type == 1 || type == 3) {
                submitCompanyApply();
            } else if (type == 2 || type == 4) {
                submitEmployeeApply();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadAuthInfo() {
        AuthInfoRequest authInfoRequest = new AuthInfoRequest();
        // parseJson runs before updateUI. The parsed model is carried between the two in the
        // listener's own field, and code is the status set by the listener base class. A failed
        // request only reaches super.onError, and the form stays empty.
        netUtil.request(authInfoRequest, new JsonResponseCallback() {

            AuthInfoModel authInfo;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (null != data) {
                        authInfo = new AuthInfoModel(data);
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    if (authInfo != null) {
                        applyUserInfo(authInfo);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * The checks run in order (name, then email format, then avatar), and only the first failure
     * is shown. The email must pass LoginType.isEmail here, while isInputComplete only checks that
     * the field is non-empty. A button that looks ready can still be refused.
     */
    private void submitEmployeeApply() {
        String _name = nameInput.getText().toString().trim();
        String _email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(_name)) {
            ToastHelper.getInstance().setText("请填写真实姓名").show();
            nameInput.requestFocus();
        } else if (!LoginType.isEmail(_email)) {
            ToastHelper.getInstance().setText("请填写正确的电子邮箱").show();
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(avatarUrl)) {
            ToastHelper.getInstance().setText("请上传个人头像").show();
        } else {
            RequestParams emploRequest = null;
            // Both request classes get the same four parameters, and only the class differs
            // between type 2 and type 4.
            if (type == 2) {
                emploRequest = new EmployeeApplyRequest();
            } else if (type == 4) {
                emploRequest = new ManagerApplyRequest();
            }
            emploRequest.addParam("avatar", avatarUrl);
            emploRequest.addParam("name", _name);
            emploRequest.addParam("email", _email);
            emploRequest.addParam("companyId", companyId);
            netUtil.request(emploRequest, new JsonResponseCallback() {
                @Override
                public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                    super.parseJson(jsonObject, isCache);
                }

                @Override
                public void updateUI(String msg, boolean fromCache) {
                    super.updateUI(msg, fromCache);
                    // On success the result screen gets the type and the admin name. Any other
                    // code shows the message read by the callback base class.
                    if (mCode == 200) {
                        Intent intent = new Intent(AuthApplyEmployeeActivity.this, AuthEmployeeSuccessActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("adminname", adminName);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastHelper.getInstance().setText(message).show();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    super.onError(volleyError);
                }
            });
        }
    }

    /**
     * Runs the same three checks as the employee path, then needs companyInfo. If companyInfo is
     * null the method ends without a request or a message.
     */
    private void submitCompanyApply() {
        String _name = nameInput.getText().toString().trim();
        String _email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(_name)) {
            ToastHelper.getInstance().setText("请填写真实姓名").show();
            nameInput.requestFocus();
        } else if (!LoginType.isEmail(_email)) {
            ToastHelper.getInstance().setText("请填写正确的电子邮箱").show();
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(avatarUrl)) {
            ToastHelper.getInstance().setText("请上传个人头像").show();
        } else if (companyInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", companyInfo.getName());
            params.put("shortName", companyInfo.getShortName());
            params.put("countryId", companyInfo.getCountryId());
            params.put("areaId", companyInfo.getAreaId());
            params.put("address", companyInfo.getAddress());
            // An empty or null telephone is sent as an empty string rather than left out.
            params.put("telephone", !TextUtils.isEmpty(companyInfo.getTelephone()) ? companyInfo.getTelephone() : "");
            params.put("businessLicencePath", companyInfo.getBusinessLicencePath());
            params.put("qualification", companyInfo.isQualification());
            // The qualification path is sent only when the qualification flag is true, and an
            // empty string is sent otherwise.
            params.put("qualificationPath", companyInfo.isQualification() ? companyInfo.getQualificationPath() : "");
            params.put("idCardFrontPath", companyInfo.getIdCardFrontPath());
            params.put("idCardBackPath", companyInfo.getIdCardBackPath());
            params.put("avatar", avatarUrl);
            params.put("userName", _name);
            params.put("email", _email);
            params.put("sailorSendQualificationPath", companyInfo.getSailorSendQualificationPath());
            params.put("foreignProjectContractQualificationPath", companyInfo.getForeignProjectContractQualificationPath());

            // Type 1 submits a new application with postJson. Type 3 resubmits through postJson to a
            // different URL. The parameter map is the same for both.
            if (type == 1) {
                String url = ApiUrls.COMPANY_AUTH_APPLY;
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.postJson(url, params, new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        onStartLoading("提交数据中......");
                    }

                    // The loading indicator is closed first, so it is dismissed even if the body
                    // fails to parse. The body is read as a JSON object with code and message, and
                    // only a code of 200 counts as success.
                    @Override
                    public void onSuccess(String response) {
                        onEndLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 200) {
                                Intent intent = new Intent(AuthApplyEmployeeActivity.this, AuthEmployeeSuccessActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastHelper.getInstance().setText(message).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so the user stays on
                            // the form with no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        super.onFailure(errorInfo);
                        onEndLoading();
                        ToastHelper.getInstance().setText("提交数据失败,检查信息重新提交").show();
                    }
                });
            } else if (type == 3) {
                String url = ApiUrls.COMPANY_AUTH_RESUBMIT;
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.postJson(url, params, new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        onStartLoading("提交数据中......");
                    }

                    @Override
                    public void onSuccess(String response) {
                        onEndLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 200) {
                                Intent intent = new Intent(AuthApplyEmployeeActivity.this, AuthEmployeeSuccessActivity.class);
                                // A resubmission also opens the success screen with type 1.
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastHelper.getInstance().setText(message).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        super.onFailure(errorInfo);
                        onEndLoading();
                        ToastHelper.getInstance().setText("提交数据失败,检查信息重新提交").show();
                    }
                });
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either input.
        updateSubmitButton();
    }

    /**
     * Checks only that the fields are non-empty. For example, "a" as the email passes here but is
     * refused by LoginType.isEmail on submit.
     */
    private boolean isInputComplete() {
        String _name = nameInput.getText().toString().trim();
        String _email = emailInput.getText().toString().trim();
        return !TextUtils.isEmpty(_name) && !TextUtils.isEmpty(_email) && !TextUtils.isEmpty
                (avatarUrl);
    }

    /**
     * Only the background changes. The button stays clickable either way, and the submit methods
     * do their own checks.
     */
    public void updateSubmitButton() {
        boolean ready = isInputComplete();
        submitButton.setBackgroundResource(ready ? R.drawable.card_main_shape_bg_ : R.drawable.deposite_back_shape);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and avatar as they were.
        if (resultCode == Activity.RESULT_OK) {
            ImageView targetView = null;
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared even when the result carries no photo list. A RESULT_OK without data
            // therefore empties the picker's preselection but keeps avatarUrl.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
                String key = "";
                // Only the first entry is used, which matches the single-photo limit set in
                // onClick.
                String path = photos.get(0);
                File file = new File(path);
                switch (requestCode) {
                    case 101:
                        // The upload key is built from four parts. A file a.jpg picked at
                        // millisecond time T gives "avatar/<upload folder>/T/a.jpg", and the
                        // timestamp keeps repeated uploads of the same file name apart.
                        key = String.format("%s/%s/%s/%s", "avatar", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        targetView = photoImage;
                        break;
                }
                // For any request code other than 101 the key stays empty and the target stays
                // null. A successful upload then changes no view.
                uploadImage(file, key, targetView);
            }
        }
    }

    /**
     * onProgress calls onStartLoading again for each percent update to refresh the loading text.
     * On success, only the avatar view is updated from the "url" field of the response, and the
     * button style is refreshed after that.
     */
    public void uploadImage(File file, String key, final ImageView target) {
        FileUploader imageUploader = new FileUploader(1);
        imageUploader.upload(file, key, new FileUploader.SingleUploadListener() {
            @Override
            public void onProgress(String fileName, int percent) {
                super.onProgress(fileName, percent);
                onStartLoading("图片上传中" + percent + "%");
            }

            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response) {
                if (response != null) {
                    if (target != null) {
                        if (target == photoImage) {
                            // This becomes the value that both submit paths send as the avatar.
                            avatarUrl = response.optString("url");
                            ImageLoader2.loadUrl(photoImage, avatarUrl);
                            updateSubmitButton();
                        }
                        ToastHelper.getInstance().setText("图片上传成功").show();
                        onEndLoading();
                    }
                }
            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                super.onFailure(key, info, response);
                ToastHelper.getInstance().setText("图片上传失败，请重新上传").show();
                // A failed upload leaves avatarUrl at its earlier value, so any earlier avatar is
                // kept.
                onEndLoading();
            }
        });
    }

    /**
     * Returns true only when both camera and external-storage write permissions are granted.
     * Otherwise it asks for both with request code 200, which onRequestPermissionsResult handles,
     * and returns false.
     */
    private boolean requestCameraPermission() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int hasWritePermisson = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWritePermisson == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Every entry is checked, and an empty result counts as denied. Denial shows a
                // message, and the user has to tap the photo again.
                boolean permissonGranted = grantResults.length >= 1;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) permissonGranted = false;
                }
                if (!permissonGranted) {
                    ToastHelper.getInstance().setText("该功能需要相机和读写文件权限").show();
                }
                break;
            default:
                // Results for any other request code go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page-view record for this screen. It is paired with the matching end call in
        // onPause, under the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(), "申请员工账号页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "申请员工账号页");
    }
}
