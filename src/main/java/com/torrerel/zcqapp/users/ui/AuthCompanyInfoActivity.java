/*
 * Collects a company's details for verification and hands them to the next screen as one model.
 * Five text fields are filled in by hand, the area comes from an EventBus event, and up to six
 * photos can be added, each by camera or album. Each photo is uploaded straight away, and its
 * returned URL is kept in a per-photo field. The request codes 105 to 110 tie each dialog action
 * to its photo slot when onActivityResult runs. With type 3, earlier details are loaded and filled
 * in first. Submit checks the form, builds companyInfo and starts AuthApplyEmployeeActivity, while
 * the submit button's background follows isFormComplete.
 */
package com.torrerel.zcqapp.users.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.users.request.CompanyDetailRequest;
import com.torrerel.zcqapp.users.event.CountySelectedEvent;
import com.torrerel.zcqapp.users.model.AuthCompanyDetailInfoModel;
import com.torrerel.zcqapp.users.widget.ImageSampleDialog;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 功能描述：实名认证-》企业认证入驻,公司信息
 */
public class AuthCompanyInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Row next to businessCheck; a tap on either one runs the same toggle branch in onClick.
     */
    private RelativeLayout overLayout;
    /**
     * Read from the "type" extra. A value of 3 loads the saved details and is passed on as 3 at
     * submit. Any other value, including the 0 left when there are no extras, is passed on as 1.
     */
    private int authType;
    /**
     * Set only when loadCompanyDetail gets code 200, and null otherwise. collectFormData copies
     * the three extra info values from it only when it is non-null.
     */
    private AuthCompanyDetailInfoModel detailModel;
    /**
     * When non-empty, initView puts it in the company name field and locks that field.
     */
    private String commentUserName;
    private View titleContainer;
    private TextView oneTabText;
    private View oneTabLine;
    private TextView twoTabText;
    /**
     * 文本输入框（公司名称）
     */
    private EditText companyNameInput;
    /**
     * 文本输入框（公司简称）
     */
    private EditText shortNameInput;
    /**
     * 文本(公司所在地区-省市区)
     */
    private TextView addressText;
    /**
     * 文本输入框 (公司详细地址)
     */
    private EditText detailAddressInput;
    /**
     * 文本输入框（公司电话）
     */
    private EditText phoneInput;
    /**
     * 图片（法定代表人身份证正面）
     */
    private ImageView identityFrontImage;
    /**
     * 图片（法定代表人身份证反面）
     */
    private ImageView identityBackImage;
    /**
     *
     * 公司营业执照背景布局
     */
    private RelativeLayout yinPhotoLayout;
    /**
     *
     * 公司营业执照说明文字
     */
    private TextView yinUploadButton;
    /**
     *
     * 公司营业执照查看
     */
    private TextView yinLookButton;
    /**
     * 图片（公司营业执照）
     */
    private ImageView businessLicenseImage;
    /**
     * 复选框（是否拥有对外劳务合作经营资质）
     */
    private ImageView businessCheck;
    /**
     * 经营资质图片背景布局
     */
    private RelativeLayout zizhiLayout;
    /**
     *
     * 拥有资质说明文字
     */
    private TextView zizhiUploadButton;
    /**
     *
     * 拥有资质查看
     */
    private TextView zizhiLookButton;
    /**
     * 图片（对外劳务合作经营资质）
     */
    private ImageView laborImage;
    /**
     * 选择框（开通海员外派功能）
     */
    private ImageView seaAboardCheck;
    /**
     * 海员外派资格图片背景布局
     */
    private RelativeLayout seaAboardLayout;
    /**
     *
     * 图片选择海外说明文字
     */
    private TextView seaAboardUploadButton;
    /**
     *
     * 图片查看海外说明文字
     */
    private TextView seaAboardLookButton;
    /**
     *
     * 选择框布局（开通海员外派功能）
     */
    private RelativeLayout seaAboardCheckLayout;
    /**
     * 图片（上传海员外派资质图片）
     */
    private ImageView seaAboardAction;
    /**
     * 选择框（开通对外承包功能）
     */
    private ImageView chengbaoCheck;
    /**
     * 对外承包资格图片背景布局
     */
    private RelativeLayout chengbaoLayout;
    /**
     *
     * 上传对外承包功能图片说明文字
     */
    private TextView chengbaoUploadButton;
    /**
     *
     * 查看对外承包功能说明文字
     */
    private TextView chengbaoLookButton;
    /**
     *
     * 选择框布局（开通对外承包功能）
     */
    private RelativeLayout chengbaoCheckLayout;
    /**
     * 图片（上传对外承包功能资格图片）
     */
    private ImageView chengbaoAction;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 滚动布局
     */
    private ScrollView scrollView;
    /**
     *
     *身份证正面文字
     */
    private TextView fontUploadButton;
    /**
     *
     * 身份证正面查看
     */
    private TextView fontLookButton;
    /**
     *
     * 身份证正面背景图
     */
    private RelativeLayout fontImageLayout;
    /**
     *
     * 身份证反面背景图
     */
    private RelativeLayout backImageLayout;
    /**
     *
     * 身份证反面文字
     */
    private TextView backUploadButton;
    /**
     *
     * 身份证反面查看
     */
    private TextView backLookButton;
    /**
     * One dialog is shared by every photo slot. Each slot's onClick branch replaces the sample,
     * title and both listeners, so the camera and album buttons always act for the slot tapped
     * last. The listeners are set after showDialog, and they are read only when the user taps.
     */
    private ImageSampleDialog optionDialog;
    /**
     * Builds the camera intent and remembers where the photo is being written. onActivityResult
     * reads that path back when a result comes with no data intent.
     */
    private me.iwf.photopicker.utils.ImageCaptureManager photoPicker;
    /**
     * Holds the paths from the latest result and is passed to the picker as its preselection. The
     * list is shared by all six slots, and it is cleared and refilled on each successful result.
     */
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    /**
     *
     * 是否开启拥有对外劳务合作经营资质
     */
    private boolean businessChecked = false;
    /**
     * Flipped by seaAboardCheck or its row; it only shows or hides seaAboardAction.
     * collectFormData sends seaAboardUrl and never reads this flag.
     */
    private boolean seaAboardChecked = false;
    /**
     * Same role for the chengbao box. It only shows or hides chengbaoAction, and chengbaoUrl is
     * what gets sent.
     */
    private boolean chengbaoChecked = false;
    /**
     * Sent as the country id. It comes from model.getCountryId() in fillForm or from event.id in
     * onCountyNativeEvent.
     */
    private long countyCode;
    /**
     * Sent as the area id. It comes from model.getAreaId() in fillForm or from event.countyId in
     * onCountyNativeEvent.
     */
    private long countyId;

    /**
     * The photo URLs stay null until an upload succeeds or fillForm finds a saved path. The first
     * three are required by both collectFormData and isFormComplete, and the last three are
     * optional.
     */
    private String identityFrontUrl;
    private String identityBackUrl;
    private String businessLicenseUrl;
    private String laborUrl;
    private String seaAboardUrl;
    private String chengbaoUrl;

    /**
     * Filled by fillForm from the loaded model. collectFormData copies these values from
     * detailModel, not from these fields.
     */
    private String extraInfoOne;
    private String extraInfoTwo;
    private String extraInfoThree;

    /**
     * Starts as an empty model, so the null check on submit passes before any data exists.
     * collectFormData replaces it with a fresh model each time all of its checks pass.
     */
    private AuthCompanyDetailInfoModel companyInfo = new AuthCompanyDetailInfoModel();

    /**
     * With no extras, authType stays 0 and commentUserName stays null. initView reads both, so
     * this must run before initView.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            authType = bundle.getInt("type");
            commentUserName = bundle.getString("commentUser");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onCountyNativeEvent can only arrive
        // while the activity exists.
        EventBus.getDefault().register(this);
        ZcqApplication.instance().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_auth_content_company_layout);
        BaseTitleBar titleBar= (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.auth_company_title));
        titleBar.bindActivity(this);
        titleContainer = findViewById(R.id.auth_company_title);
        oneTabText = (TextView) titleContainer.findViewById(R.id.one_company_title);
        oneTabLine = titleContainer.findViewById(R.id.one_auth_title_line_view);
        twoTabText = (TextView) titleContainer.findViewById(R.id.two_company_title);
        // Needs the three tab views found just above.
        highlightTabs();

        scrollView = (ScrollView) findViewById(R.id.compay_scroll);

        // Each of the four EditTexts uses this activity as its TextWatcher, so every edit
        // refreshes the submit background. addressText is not watched.
        companyNameInput = (EditText) findViewById(R.id.compayname_info);
        companyNameInput.addTextChangedListener(this);
        shortNameInput = (EditText) findViewById(R.id.compayname_info_jian);
        shortNameInput.addTextChangedListener(this);
        addressText = (TextView) findViewById(R.id.compayname_info_address);
        addressText.setOnClickListener(this);
        detailAddressInput = (EditText) findViewById(R.id.compayname_info_detail_address);
        detailAddressInput.addTextChangedListener(this);
        phoneInput = (EditText) findViewById(R.id.compayname_info_tell);
        phoneInput.addTextChangedListener(this);
        // Each photo slot has both an image and an upload text that lead to the same onClick
        // branch. Once toggleLayoutVisibility disables the image, only the upload text can reopen
        // the dialog.
        identityFrontImage = (ImageView) findViewById(R.id.identy_card_font);
        identityFrontImage.setOnClickListener(this);
        identityBackImage = (ImageView) findViewById(R.id.identy_card_after);
        identityBackImage.setOnClickListener(this);
        businessLicenseImage = (ImageView) findViewById(R.id.compay_yin_photo);
        businessLicenseImage.setOnClickListener(this);
        laborImage = (ImageView) findViewById(R.id.company_action);
        laborImage.setOnClickListener(this);
        overLayout = (RelativeLayout) findViewById(R.id.compay_layout_over);
        overLayout.setOnClickListener(this);
        businessCheck = (ImageView) findViewById(R.id.check_compay_image);
        businessCheck.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.auth_company_submit);
        submitButton.setOnClickListener(this);
        fontImageLayout = (RelativeLayout) findViewById(R.id.font_relative);
        fontUploadButton = (TextView) findViewById(R.id.identy_card_font_upload_image);
        fontUploadButton.setOnClickListener(this);
        fontLookButton = (TextView) findViewById(R.id.identy_card_font_look_view);
        fontLookButton.setOnClickListener(this);
        backImageLayout = (RelativeLayout) findViewById(R.id.after_relative);
        backUploadButton = (TextView) findViewById(R.id.upload_image);
        backUploadButton.setOnClickListener(this);
        backLookButton = (TextView) findViewById(R.id.look_view);
        backLookButton.setOnClickListener(this);
        yinPhotoLayout = (RelativeLayout) findViewById(R.id.yin_photo_relative);
        yinUploadButton = (TextView) findViewById(R.id.yin_photo_upload_image);
        yinUploadButton.setOnClickListener(this);
        yinLookButton = (TextView) findViewById(R.id.yin_photo_look_view);
        yinLookButton.setOnClickListener(this);
        zizhiLayout = (RelativeLayout) findViewById(R.id.zizhi_relative);
        zizhiUploadButton = (TextView) findViewById(R.id.zizhi_upload_image);
        zizhiUploadButton.setOnClickListener(this);
        zizhiLookButton = (TextView) findViewById(R.id.zizhi_look_view);
        zizhiLookButton.setOnClickListener(this);
        seaAboardCheckLayout = (RelativeLayout) findViewById(R.id.compay_layout_sea_aboard);
        seaAboardCheckLayout.setOnClickListener(this);
        seaAboardCheck = (ImageView) findViewById(R.id.check_compay_image_sea_aboard);
        seaAboardCheck.setOnClickListener(this);
        seaAboardAction = (ImageView) findViewById(R.id.company_action_sea_aboard);
        seaAboardAction.setOnClickListener(this);
        seaAboardLayout = (RelativeLayout) findViewById(R.id.sea_aboard_relative);
        seaAboardUploadButton = (TextView) findViewById(R.id.sea_aboard_upload_image);
        seaAboardUploadButton.setOnClickListener(this);
        seaAboardLookButton = (TextView) findViewById(R.id.sea_aboard_look_view);
        seaAboardLookButton.setOnClickListener(this);
        chengbaoCheckLayout = (RelativeLayout) findViewById(R.id.compay_layout_chengbao);
        chengbaoCheckLayout.setOnClickListener(this);
        chengbaoCheck = (ImageView) findViewById(R.id.check_compay_image_chengbao);
        chengbaoCheck.setOnClickListener(this);
        chengbaoAction = (ImageView) findViewById(R.id.company_action_chengbao);
        chengbaoAction.setOnClickListener(this);
        chengbaoLayout = (RelativeLayout) findViewById(R.id.chengbao_relative);
        chengbaoUploadButton = (TextView) findViewById(R.id.chengbao_upload_image);
        chengbaoUploadButton.setOnClickListener(this);
        chengbaoLookButton = (TextView) findViewById(R.id.ichengbao_look_view);
        chengbaoLookButton.setOnClickListener(this);
        // The watcher is already attached, so setText here also refreshes the submit background.
        // Turning off both focus modes keeps the prefilled name from being edited.
        if (!TextUtils.isEmpty(commentUserName)){
            companyNameInput.setText(commentUserName);
            companyNameInput.setFocusable(false);
            companyNameInput.setFocusableInTouchMode(false);
        }
        // Both are created before any click can reach onClick, which uses them in every photo
        // branch.
        optionDialog = new ImageSampleDialog(this);
        photoPicker = new me.iwf.photopicker.utils.ImageCaptureManager(this);

        // 类型为3时加载已提交的公司认证详情
        if (authType == 3) {
            loadCompanyDetail();
        }
    }

    /**
     * Fetches the saved company details. parseJson builds detailModel from the "data" object, and
     * updateUI writes it into the views. On any code other than 200, detailModel stays null and
     * the form stays empty.
     */
    private void loadCompanyDetail() {
        CompanyDetailRequest request=new CompanyDetailRequest();
        netUtil.request(request, new JsonResponseCallback(){

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCached)throws Exception {
                super.parseJson(jsonObject, isCached);
                // mCode is set by the base callback's parseJson, so the super call must come
                // first.
                if (mCode == 200) {
                    JSONObject data=jsonObject.optJSONObject("data");
                    detailModel=new AuthCompanyDetailInfoModel(data);
                }
            }

            @Override
            public void updateUI(String s, boolean isCached) {
                super.updateUI(s, isCached);
                // Both checks are needed. A code 200 whose parse did not run would leave
                // detailModel null.
                if (mCode == 200&&detailModel!=null) {
                    //填充数据
                    fillForm(detailModel);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Copies a loaded model into the views and the URL fields. Empty strings become "" rather than
     * the model's value. A null model does nothing.
     */
    private void fillForm(AuthCompanyDetailInfoModel model) {
        if (model != null) {
            extraInfoThree = model.getExtraInfoThree();
            extraInfoTwo = model.getExtraInfoTwo();
            extraInfoOne = model.getExtraInfoOne();
            // These setText calls on watched fields refresh the submit background right away,
            // before any photo URL is set. That is why refreshSubmitButton runs again at the end.
            companyNameInput.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
            shortNameInput.setText(TextUtils.isEmpty(model.getShortName()) ? "" : model.getShortName());

            countyCode=model.getCountryId();
            countyId=model.getAreaId();
            String countryName=model.getCountryName();
            String areaName = model.getAreaName();
            // The area text shows countryName unless it equals "中国", in which case the county name
            // is shown instead. An empty countryName leaves the text unchanged. countyCode and
            // countyId are taken from the model either way.
            if (!TextUtils.isEmpty(countryName)){
                if (!"中国".equals(countryName)){
                    addressText.setText(countryName);
                }else {
                    addressText.setText(TextUtils.isEmpty(areaName)?"":areaName);
                }
            }
            detailAddressInput.setText(TextUtils.isEmpty(model.getAddress()) ? "" : model.getAddress());
            String phone=model.getTelephone();
            phoneInput.setText(TextUtils.isEmpty(phone) ? "" : phone);
            String identityFrontPath=model.getIdCardFrontPath();
            String identityBackPath=model.getIdCardBackPath();
            String licipeImage=model.getBusinessLicencePath();
            String zizhiImage=model.getQualificationPath();
            // For each saved photo path: store it as the slot's URL, load it into the image, then
            // show the layout and disable the image through toggleLayoutVisibility.
            if (!TextUtils.isEmpty(identityFrontPath)) {
                identityFrontUrl = identityFrontPath;
                ImageLoader2.loadUrl(identityFrontImage,identityFrontPath);
                toggleLayoutVisibility(identityFrontImage, fontImageLayout,identityFrontUrl);
            }
            if (!TextUtils.isEmpty(identityBackPath)) {
                identityBackUrl = identityBackPath;
                ImageLoader2.loadUrl(identityBackImage,identityBackPath);
                toggleLayoutVisibility(identityBackImage, backImageLayout,identityBackUrl);
            }
            if (!TextUtils.isEmpty(licipeImage)) {
                businessLicenseUrl=licipeImage;
                ImageLoader2.loadUrl(businessLicenseImage,licipeImage);
                toggleLayoutVisibility(businessLicenseImage, yinPhotoLayout,businessLicenseUrl);
            }
            // The flag is flipped, not set, so starting from its initial false it becomes true.
            // The box icon and laborImage then show as checked before the saved picture loads. The
            // sea and chengbao blocks below follow the same steps.
            if (!TextUtils.isEmpty(zizhiImage)){
                laborUrl=zizhiImage;
                businessChecked = !businessChecked;
                businessCheck.setImageResource(businessChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
                laborImage.setVisibility(businessChecked ? View.VISIBLE : View.GONE);
                ImageLoader2.loadUrl(laborImage,laborUrl);
                toggleLayoutVisibility(laborImage, zizhiLayout,laborUrl);
            }
            String haiwai=model.getSailorSendQualificationPath();
            if (!TextUtils.isEmpty(haiwai)) {
                seaAboardUrl = haiwai;
                seaAboardChecked = !seaAboardChecked;
                seaAboardCheck.setImageResource(seaAboardChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
                seaAboardAction.setVisibility(seaAboardChecked ? View.VISIBLE : View.GONE);
                ImageLoader2.loadUrl(seaAboardAction,seaAboardUrl);
                toggleLayoutVisibility(seaAboardAction, seaAboardLayout,seaAboardUrl);
            }
            String chengbao=model.getForeignProjectContractQualificationPath();
            if (!TextUtils.isEmpty(chengbao)) {
                chengbaoUrl=chengbao;
                chengbaoChecked = !chengbaoChecked;
                chengbaoCheck.setImageResource(chengbaoChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
                chengbaoAction.setVisibility(chengbaoChecked ? View.VISIBLE : View.GONE);
                ImageLoader2.loadUrl(chengbaoAction,chengbaoUrl);
                toggleLayoutVisibility(chengbaoAction, chengbaoLayout,chengbaoUrl);
            }
            // Runs after all URLs are set, because the earlier refreshes from setText saw the
            // photo fields still empty.
            refreshSubmitButton();
        }
    }

    /**
     * Gives the first tab the filled background with white text and a theme-colored line, and the
     * second tab the outlined background with theme-colored text. It runs only from initView.
     */
    private void highlightTabs() {
        oneTabText.setBackgroundResource(R.drawable.bg_intention_click_shape);
        oneTabText.setTextColor(getResources().getColor(R.color.master_white_color));
        oneTabLine.setBackgroundColor(getResources().getColor(R.color.master_them_color));
        twoTabText.setBackgroundResource(R.drawable.bg_auth_company_them_color_stoke);
        twoTabText.setTextColor(getResources().getColor(R.color.master_them_color));
    }

    /**
     * 整合表单数据
     */
    private void collectFormData() {
        String cpName = companyNameInput.getText().toString().trim();
        String cpShort = shortNameInput.getText().toString().trim();
        String cpAddress = addressText.getText().toString().trim();
        String cpdetailAddress= detailAddressInput.getText().toString().trim();
        String cpPhone=phoneInput.getText().toString().trim();
        // The checks run in a fixed order, and only the first failure shows a toast. For example,
        // with an empty name and an empty phone, only the name message appears. Nothing is built
        // on any failure.
        if (TextUtils.isEmpty(cpName)) {
            ToastHelper.getInstance().setText(getResources().getString(R.string.master_text_name_hint)).show();
            companyNameInput.requestFocus();
        } else if (TextUtils.isEmpty(cpShort)) {
            ToastHelper.getInstance().setText(getResources().getString(R.string.master_text_name_hint_jian)).show();
            shortNameInput.requestFocus();
        } else if (TextUtils.isEmpty(cpAddress)) {
            ToastHelper.getInstance().setText("请填写正确的公司所在地区").show();
            detailAddressInput.requestFocus();
        } else if (TextUtils.isEmpty(cpdetailAddress)) {
            ToastHelper.getInstance().setText("请填写正确的详细地址").show();
            detailAddressInput.requestFocus();
        } else if (TextUtils.isEmpty(cpPhone)){
            ToastHelper.getInstance().setText("请填写公司电话").show();
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(identityFrontUrl)) {
            ToastHelper.getInstance().setText("请上传公司法人身份证正面照片").show();
        } else if (TextUtils.isEmpty(identityBackUrl)) {
            ToastHelper.getInstance().setText("请上传公司法人身份证反面照片").show();
        } else if (TextUtils.isEmpty(businessLicenseUrl)) {
            ToastHelper.getInstance().setText("请上传公司营业执照").show();
        } else {
            // companyInfo is replaced only when every check passes, so a failed check keeps the
            // model from the last successful call. The optional qualification pictures are copied
            // as they stand and may be null. qualification follows the checkbox, while
            // laborUrl is copied even when the box is unchecked.
            companyInfo = new AuthCompanyDetailInfoModel();
            companyInfo.setName(cpName);
            companyInfo.setShortName(cpShort);
            companyInfo.setCountryId(countyCode);
            companyInfo.setAreaId(countyId);
            companyInfo.setAddress(cpdetailAddress);
            companyInfo.setTelephone(cpPhone);
            companyInfo.setBusinessLicencePath(businessLicenseUrl);
            companyInfo.setQualification(businessChecked);
            companyInfo.setQualificationPath(laborUrl);
            companyInfo.setIdCardFrontPath(identityFrontUrl);
            companyInfo.setIdCardBackPath(identityBackUrl);
            companyInfo.setSailorSendQualificationPath(seaAboardUrl);
            companyInfo.setForeignProjectContractQualificationPath(chengbaoUrl);
            // Without a loaded model, the three extra info values are simply not set on the new
            // model.
            if (detailModel!=null){
                companyInfo.setExtraInfoThree(detailModel.getExtraInfoThree());
                companyInfo.setExtraInfoTwo(detailModel.getExtraInfoTwo());
                companyInfo.setExtraInfoOne(detailModel.getExtraInfoOne());
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap that comes too soon after the last one is dropped, but it is still reported to
        // tracking before the early return.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // One Intent is made up front and reused by every branch that starts a screen.
        Intent intent = new Intent();
        // Opens the area picker. The result comes back as a CountySelectedEvent, not through
        // onActivityResult.
        if (v == addressText) {
            intent.setClass(AuthCompanyInfoActivity.this, NativeStatePlaceActivity.class);
            startActivity(intent);
        } else if ((v == identityFrontImage) || (v == fontUploadButton)) {
            // ID front slot, request code 105. The same code is used by the camera and the album,
            // and onActivityResult tells them apart by whether its data intent is null.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_identy_font_image);
            optionDialog.setSampleTitle("身份证正面示例");
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    // ensureCameraPermission returns false when it has to ask, and the toast then
                    // tells the user to grant access. A later grant does not restart the capture,
                    // so the user has to tap again.
                    if (ensureCameraPermission()) {
                        launchCamera(105);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    // The album path shows no toast when permission is missing; the request
                    // ensureCameraPermission just made is the only feedback. The picker is limited
                    // to one photo, with GIFs hidden.
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 105);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ((v == identityBackImage) || (v == backUploadButton)) {
            // ID back slot, request code 106; the flow is the same as the front.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_identy_after_image);
            optionDialog.setSampleTitle("身份证反面示例");
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        launchCamera(106);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 106);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ((v == businessLicenseImage) || (v == yinUploadButton)) {
            // Business licence slot, request code 107.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_yingye_image);
            optionDialog.setSampleTitle("营业执照示例");
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        launchCamera(107);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 107);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ((v == laborImage) || (v == zizhiUploadButton)) {
            // Labor qualification slot, request code 108. laborImage is visible only while
            // businessChecked is true, which limits when it can be tapped.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_zizhi);
            optionDialog.setSampleTitle("对外劳务合作经营资格证示例");
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        launchCamera(108);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 108);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ((v == businessCheck) || (v == overLayout)) {
            // Flipping the flag swaps the icon and shows or hides laborImage. Unchecking leaves
            // laborUrl as it is.
            businessChecked = !businessChecked;
            businessCheck.setImageResource(businessChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
            laborImage.setVisibility(businessChecked ? View.VISIBLE : View.GONE);
            if (businessChecked) {
                // The scroll is posted instead of run now, so that it runs after laborImage has
                // become visible and fullScroll can reach the new bottom.
                netUtil.getHandler().postSafely(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        } else if ((v == seaAboardAction) || (v == seaAboardUploadButton)) {
            // Sea slot, request code 109.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_haiwai_image);
            optionDialog.setSampleTitle("海员外派机构资格证书示例");
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        launchCamera(109);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 109);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ((v == seaAboardCheck) || (v == seaAboardCheckLayout)) {
            // The same toggle as businessCheck, applied to seaAboardAction.
            seaAboardChecked = !seaAboardChecked;
            seaAboardCheck.setImageResource(seaAboardChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
            seaAboardAction.setVisibility(seaAboardChecked ? View.VISIBLE : View.GONE);
            if (seaAboardChecked) {
                netUtil.getHandler().postSafely(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        } else if ((v == chengbaoAction) || (v == chengbaoUploadButton)) {
            // Chengbao slot, request code 110. The album listener is set before the camera
            // listener here, which does not matter because both are set before either can fire.
            optionDialog.showDialog();
            optionDialog.setTouchOutsideCancel(true);
            optionDialog.setSampleImage(R.drawable.auth_company_chengbao_image);
            optionDialog.setSampleTitle("对外承包工程资格证书示例");
            optionDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setSelected(selectedPhotoPaths)
                                .start(AuthCompanyInfoActivity.this, 110);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    optionDialog.dismissDialog();
                    if (ensureCameraPermission()) {
                        launchCamera(110);
                    } else {
                        ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else if ((v == chengbaoCheck) || (v == chengbaoCheckLayout)) {
            // The same toggle as businessCheck, applied to chengbaoAction.
            chengbaoChecked = !chengbaoChecked;
            chengbaoCheck.setImageResource(chengbaoChecked ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
            chengbaoAction.setVisibility(chengbaoChecked ? View.VISIBLE : View.GONE);
            if (chengbaoChecked) {
                netUtil.getHandler().postSafely(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        } else if (v == fontLookButton) {
            // Each look button opens SelectImageActivity with the slot's URL under "PICPATH". With
            // no URL yet, the tap does nothing.
            if (!TextUtils.isEmpty(identityFrontUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", identityFrontUrl);
                startActivity(intent);
            }
        } else if (v == backLookButton) {
            if (!TextUtils.isEmpty(identityBackUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", identityBackUrl);
                startActivity(intent);
            }
        } else if (v == yinLookButton) {
            if (!TextUtils.isEmpty(businessLicenseUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", businessLicenseUrl);
                startActivity(intent);
            }
        } else if (v == zizhiLookButton) {
            if (!TextUtils.isEmpty(laborUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", laborUrl);
                startActivity(intent);
            }
        } else if (v == seaAboardLookButton) {
            if (!TextUtils.isEmpty(seaAboardUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", seaAboardUrl);
                startActivity(intent);
            }
        } else if (v == chengbaoLookButton) {
            if (!TextUtils.isEmpty(chengbaoUrl)) {
                intent.setClass(AuthCompanyInfoActivity.this, SelectImageActivity.class);
                intent.putExtra("PICPATH", chengbaoUrl);
                startActivity(intent);
            }
        } else if (v == submitButton) {
            // companyInfo is never set to null in this class, so this check always passes.
            if (companyInfo != null) {
                collectFormData();
                // collectFormData and isFormComplete test the same eight values. A pass here
                // therefore means companyInfo was rebuilt by the call just above.
                if (isFormComplete()) {
                    intent.setClass(AuthCompanyInfoActivity.this, AuthApplyEmployeeActivity.class);
                    intent.putExtra("company", companyInfo);
                    // Type 3 is passed on unchanged; every other type is sent as 1.
                    if (authType == 3) {
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    // collectFormData has already shown its own message for the first missing
                    // value before this general one. The tracking call and return here keep the
                    // shared tracking call at the end from running twice.
                    ToastHelper.getInstance().setText("请填写公司信息").show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*判断表单数据是否完整*/
    private boolean isFormComplete() {
        // Trims each text field, so a field holding only spaces counts as empty. The optional
        // photos and checkboxes are not considered.
        String cpName = companyNameInput.getText().toString().trim();
        String cpShort = shortNameInput.getText().toString().trim();
        String cpAddress = addressText.getText().toString().trim();
        String cpdetailAddress = detailAddressInput.getText().toString().trim();
        String cpPhone = phoneInput.getText().toString().trim();
        // Example: with all five fields filled and only the ID front uploaded, identityBackUrl is
        // empty, so the method returns false.
        return !(TextUtils.isEmpty(cpName)
                || TextUtils.isEmpty(cpShort)
                || TextUtils.isEmpty(cpAddress)
                || TextUtils.isEmpty(cpdetailAddress)
                || TextUtils.isEmpty(identityFrontUrl)
                || TextUtils.isEmpty(cpPhone)
                || TextUtils.isEmpty(identityBackUrl)
                || TextUtils.isEmpty(businessLicenseUrl));
    }

    public void refreshSubmitButton() {
        // Called after each watched edit, after each required photo upload and at the end of
        // fillForm. The area text is not watched, so picking an area does not call it.
        submitButton.setBackgroundResource(isFormComplete() ? R.drawable.card_main_shape_bg_ : R.drawable.deposite_back_shape);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing and keeps the previous selection.
        if (resultCode == RESULT_OK) {
            ArrayList<String> photoLists;
            if (data != null) {
                // A non-null data intent is taken to be an album result, and the chosen paths are
                // read from the picker's "SELECTED_PHOTOS" list.
                photoLists = data.getStringArrayListExtra("SELECTED_PHOTOS");
            } else {
                // A null data intent is taken to be a camera result. photoPicker is made again if
                // it is null, before its current photo path is read.
                if (photoPicker == null) {
                    photoPicker = new me.iwf.photopicker.utils.ImageCaptureManager(this);
                }
                photoPicker.galleryAddPic();
                String photoPath = photoPicker.getCurrentPhotoPath();
                // Without a path there is nothing to upload, so the user is asked to pick again.
                if (TextUtils.isEmpty(photoPath)) {
                    ToastHelper.getInstance().setText("图片出错，请重新选择").show();
                    return;
                }
                photoLists = new ArrayList<>();
                photoLists.add(photoPath);
            }
            // The list is cleared before the null check, so a null album list empties the
            // preselection and uploads nothing.
            selectedPhotoPaths.clear();
            if (photoLists != null) {
                selectedPhotoPaths.addAll(photoLists);
                // Only the first path is used, since every picker call allows just one photo.
                File file = new File(photoLists.get(0));
                String key = "";
                ImageView imageView = null;
                // The request code picks both the storage key prefix and the target view. Example:
                // code 105 with file a.jpg builds idCardFrontPath/<folder>/<millis>/a.jpg for
                // identityFrontImage. The millisecond part keeps repeated uploads of the same file
                // name under different keys. An unknown code leaves key "" and imageView null.
                switch (requestCode) {
                    case 105:
                        key = String.format("%s/%s/%s/%s", "idCardFrontPath", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = identityFrontImage;
                        break;
                    case 106:
                        key = String.format("%s/%s/%s/%s", "idCardBackPath", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = identityBackImage;
                        break;
                    case 107:
                        key = String.format("%s/%s/%s/%s", "corplic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = businessLicenseImage;
                        break;
                    case 108:
                        key = String.format("%s/%s/%s/%s", "laborpic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = laborImage;
                        break;
                    case 109:
                        key = String.format("%s/%s/%s/%s", "seafaresPic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = seaAboardAction;
                        break;
                    case 110:
                        key = String.format("%s/%s/%s/%s", "contractedPic", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                        imageView = chengbaoAction;
                        break;
                }
                // Runs for every code. With a null imageView, onSuccess skips all of its work.
                uploadImage(file, key, imageView);
            }
        }
    }

    /**
     * Uploads one file under key. On success, the URL from the response is stored in the field
     * that matches imageView, loaded into that view, and the slot is marked filled. Progress and
     * result are shown through the base loading indicator.
     */
    public void uploadImage(File file, String key, final ImageView imageView) {
        FileUploader imageUploader = new FileUploader(1);
        imageUploader.upload(file, key, new FileUploader.SingleUploadListener() {

            @Override
            public void onProgress(String key, int percent) {
                super.onProgress(key, percent);
                // The loading text is rebuilt on each progress call; for example, 40 gives
                // "图片上传中40%".
                onStartLoading("图片上传中" + percent + "%");
            }

            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response) {
                // The view is matched by reference against the six slot views, so the imageView
                // passed in decides which URL field is written.
                if (response != null && imageView != null) {
                    if (imageView == identityFrontImage) {
                        identityFrontUrl = response.optString("url");
                        ImageLoader2.loadUrl(identityFrontImage,identityFrontUrl);
                        // Only the three required slots refresh the submit background, since only
                        // they count in isFormComplete.
                        refreshSubmitButton();
                        toggleLayoutVisibility(identityFrontImage, fontImageLayout,identityFrontUrl);
                    } else if (imageView == identityBackImage) {
                        identityBackUrl = response.optString("url");
                        ImageLoader2.loadUrl(identityBackImage,identityBackUrl);
                        refreshSubmitButton();
                        toggleLayoutVisibility(identityBackImage, backImageLayout,identityBackUrl);
                    } else if (imageView == businessLicenseImage) {
                        businessLicenseUrl = response.optString("url");
                        ImageLoader2.loadUrl(businessLicenseImage,businessLicenseUrl);
                        refreshSubmitButton();
                        toggleLayoutVisibility(businessLicenseImage, yinPhotoLayout,businessLicenseUrl);
                    } else if (imageView == laborImage) {
                        laborUrl = response.optString("url");
                        ImageLoader2.loadUrl(laborImage,laborUrl);
                        toggleLayoutVisibility(laborImage, zizhiLayout,laborUrl);
                    } else if (imageView == seaAboardAction) {
                        seaAboardUrl = response.optString("url");
                        ImageLoader2.loadUrl(seaAboardAction,seaAboardUrl);
                        toggleLayoutVisibility(seaAboardAction, seaAboardLayout,seaAboardUrl);
                    } else if (imageView == chengbaoAction) {
                        chengbaoUrl = response.optString("url");
                        ImageLoader2.loadUrl(chengbaoAction,chengbaoUrl);
                        toggleLayoutVisibility(chengbaoAction, chengbaoLayout,chengbaoUrl);
                    }
                    ToastHelper.getInstance().setText("图片上传成功").show();
                    onEndLoading();

                }
            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                // On failure, none of the URL fields change, so any earlier upload for that slot
                // is kept.
                super.onFailure(key, info, response);
                ToastHelper.getInstance().setText("图片上传失败，请重新上传").show();
                onEndLoading();
            }
        });
    }

    /**
     *
     * 有图片地址时显示图片背景布局并禁用点击，否则隐藏布局
     */
    private void toggleLayoutVisibility(ImageView image, RelativeLayout layout,String url) {
        // A null layout changes nothing. With a URL, the layout is shown and both views are
        // disabled, so a tap on the image no longer reaches onClick. An empty URL only hides the
        // layout and leaves the image enabled.
        if (layout!=null) {
            if (!TextUtils.isEmpty(url)) {
                layout.setVisibility(View.VISIBLE);
                layout.setEnabled(false);
                image.setEnabled(false);
            }else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the super call, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCountyNativeEvent(CountySelectedEvent event) {
        // Shows the chosen area's name. event.id becomes countyCode (sent as the country id), and
        // event.countyId becomes countyId (sent as the area id).
        addressText.setText(event.name);
        countyId = event.countyId;
        countyCode=event.id;
    }

    /*相机拍照功能*/
    private void launchCamera(int requestCode) {
        // The request code comes back unchanged to onActivityResult and picks the slot there. A
        // result with no data intent is read from photoPicker's current path.
        try {
            // If photoPicker.dispatchTakePictureIntent() throws IOException, or no activity handles the returned intent,
            // the error is only printed and no result comes back to onActivityResult.
            startActivityForResult(photoPicker.dispatchTakePictureIntent(), requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*动态获取相机和存储权限*/
    private boolean ensureCameraPermission() {
        // If either permission is missing, a request goes out under code 200 and the answer
        // arrives later in onRequestPermissionsResult. Both branches make the same request. This
        // method returns false when a request goes out, so callers do not go ahead without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请相机和存储权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 200 matches the request made in ensureCameraPermission. A grant only ends the
        // request, so the user must tap camera or album again to continue.
        switch (requestCode) {
            case 200:
                // Every grant result is read. An empty result array counts as denied.
                boolean permission = grantResults.length >= 1;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) permission = false;
                }
                if (!permission) {
                    ToastHelper.getInstance().setText("该功能需要相机和读写文件权限").show();
                }
                break;
            default:
                // Other codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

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
        // Each edit to a watched field re-runs the completeness check and updates the submit
        // background.
        refreshSubmitButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It pairs with onPageEnd in onPause under the same page name, so each visit is counted as
        // one page view.
        TCAgent.onPageStart(ZcqApplication.instance(), "填写公司认证信息页");

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "填写公司认证信息页");
    }
}
