/*
 * Edits the basic section of a resume, starting from a ResumeDetailSM passed in the launching
 * intent and ending with a save request to the server. The text views double as form state: each
 * shows a readable value, and where the server needs a code or id, that value is kept in the
 * view's tag. Row clicks open input dialogs, list popups, wheel pickers or other screens. Results
 * come back through listeners, onActivityResult or EventBus subscribers. Saving runs a chain of
 * steps: validation, the head image upload, then body, education and certificate photo uploads,
 * then saveBasicInfo, which posts the map built by buildParams. The edited flag decides whether
 * leaving the screen first asks for confirmation.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.ImageSelectorFragment;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelTextItem;
import com.torrerel.retrofit.QiniuUploadManager;
import com.torrerel.retrofit.upload.FileTypeEnum;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.MapRequest;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow2;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.viewmodel.NationModel;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.newresume.widget.InputContentDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.CountySelectedEvent;
import com.torrerel.zcqapp.users.event.NamedTimeEvent;
import com.torrerel.zcqapp.users.event.SignalEvent;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.AuthAllCityActivity;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ResumeInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView phoneView;
    private TextView educationView;
    private TextView placeView;
    private TextView addressView;
    private TextView nationView;
    private TextView marriageView;
    private TextView eyeVisionView;
    private TextView correctVisionView;
    private TextView heightView;
    private TextView weightView;
    private TextView contactView;
    private TextView qqView;
    private TextView crimeView;
    private TextView tattooView;
    private TextView abroadView;
    private ImageView headImage;
    /**
     * Resume received from the intent; its id is used by the save call. A null value leaves the
     * form empty and makes saveBasicInfo stop without sending anything.
     */
    private ResumeDetailSM resumeDetail;

    /**
     * One field is reused by every single-column wheel, so only the most recently opened wheel is
     * referenced here.
     */
    private SelectWheelPopupWindow wheelPopup;

    private ImageSelectorFragment bodyPhotoFragment;
    private ImageSelectorFragment educationPhotoFragment;
    private ImageSelectorFragment diplomaPhotoFragment;
    /**
     * Filled with the tokens returned by each upload step and read by buildParams. Each list is
     * cleared only when its step actually uploads something.
     */
    private List<String> bodyPhotos = new ArrayList<>();
    private List<String> educationPhotos= new ArrayList<>();
    private List<String> certificatePhotos = new ArrayList<>();
    /**
     * Nation list cached after the first successful fetch. Both the picker and the name lookup in
     * buildParams read from it.
     */
    private List<NationModel> nations;

    /**
     * Set by any row click, even one whose picker is later cancelled. Both back paths check it
     * before finishing.
     */
    private boolean edited = false;

    /**
     * The extra key must match the one read in initData, and data must be Serializable because it
     * is read back with getSerializableExtra.
     */
    public static void startActivity(Context context, ResumeDetailSM data) {
        Intent intent = new Intent(context, ResumeInfoActivity.class);
        intent.putExtra("extra_key", data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers with EventBus before any screen can be opened, so place, address and phone
        // results sent while this screen is in the background still arrive. onDestroy unregisters
        // it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.resume_activity_resume_info);
        initData();
    }

    /**
     * The fragments must be looked up before initViews, because initViews ends in bindData, which
     * pushes the saved photos into them.
     */
    private void initData() {
        resumeDetail = (ResumeDetailSM) getIntent().getSerializableExtra("extra_key");
        initFragments();
        initViews();
    }

    /**
     * Each row's RelativeLayout is the click target, and its TextView holds the value. The title
     * bar's submit click is also routed to onClick, where the save chain starts.
     */
    private void initViews() {
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        headImage = (ImageView) findViewById(R.id.iv_resume_info_head);
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_head);
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_name);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_resume_info_name);
        sexView = (TextView) findViewById(R.id.tv_resume_info_sex);
        RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_sex);
        sexLayout.setOnClickListener(this);
        ageView = (TextView) findViewById(R.id.tv_resume_info_age);
        RelativeLayout ageLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_age);
        ageLayout.setOnClickListener(this);
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_phone);
        phoneLayout.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.tv_resume_info_phone);
        educationView = (TextView) findViewById(R.id.tv_resume_info_education);
        RelativeLayout educationLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_education);
        educationLayout.setOnClickListener(this);
        placeView = (TextView) findViewById(R.id.tv_resume_info_place);
        RelativeLayout placeLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_place);
        placeLayout.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.tv_resume_info_address);
        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_address);
        addressLayout.setOnClickListener(this);
        nationView = (TextView) findViewById(R.id.tv_resume_info_nation);
        RelativeLayout nationLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_nation);
        nationLayout.setOnClickListener(this);
        marriageView = (TextView) findViewById(R.id.tv_resume_info_marriage);
        RelativeLayout marriageLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_marriage);
        marriageLayout.setOnClickListener(this);
        eyeVisionView = (TextView) findViewById(R.id.tv_resume_info_eye_vision);
        RelativeLayout eyeVisionLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_eye_vision);
        eyeVisionLayout.setOnClickListener(this);
        correctVisionView = (TextView) findViewById(R.id.tv_resume_info_correct_vision);
        RelativeLayout correctVisionLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_correct_vision);
        correctVisionLayout.setOnClickListener(this);
        heightView = (TextView) findViewById(R.id.tv_resume_info_height);
        RelativeLayout heightLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_height);
        heightLayout.setOnClickListener(this);
        weightView = (TextView) findViewById(R.id.tv_resume_info_weight);
        RelativeLayout weightLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_weight);
        weightLayout.setOnClickListener(this);
        RelativeLayout contactLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_Contact);
        contactView = (TextView) findViewById(R.id.tv_resume_info_contact);
        contactLayout.setOnClickListener(this);
        RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_QQ);
        qqLayout.setOnClickListener(this);
        qqView = (TextView) findViewById(R.id.tv_resume_info_QQ);
        crimeView = (TextView) findViewById(R.id.tv_resume_info_crime_history);
        RelativeLayout crimeLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_crime_history);
        crimeLayout.setOnClickListener(this);
        tattooView = (TextView) findViewById(R.id.tv_resume_info_tatto);
        RelativeLayout tattoLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_tatto);
        tattoLayout.setOnClickListener(this);
        abroadView = (TextView) findViewById(R.id.tv_resume_info_abroad);
        RelativeLayout abroadLayout = (RelativeLayout) findViewById(R.id.rl_resume_info_abroad);
        abroadLayout.setOnClickListener(this);

        titleBar.showSubmit();
        titleBar.setSubmitButtonText(R.string.hope_save);
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(this::onBackClick);
        titleBar.setSubmitOnClick(this);

        bindData();
    }

    /**
     * Back from the title bar follows the same rule as the hardware back key in onKeyUp.
     */
    private void onBackClick(View v) {
        if (edited) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /**
     * Copies the resume into the views and stores codes and ids as tags, so buildParams can send
     * them unchanged if the user never touches a field.
     */
    private void bindData() {
        if (resumeDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(resumeDetail.profilePhoto)) {
            // The URL is also stored under tag_img1 so that uploadHead sees an http value and
            // skips uploading it again.
            ImageLoader2.loadUrl(this, headImage, resumeDetail.profilePhoto);
            headImage.setTag(R.id.tag_img1, resumeDetail.profilePhoto);
        }
        nameView.setText(resumeDetail.name);
        sexView.setText(ResumeHelper.getGender(resumeDetail.gender));
        sexView.setTag(resumeDetail.gender);
        // The "N岁" text is parsed back in onClick by dropping its last character, and the birthday
        // tag is sent as is unless a new year is picked.
        ageView.setText(resumeDetail.age + "岁");
        ageView.setTag(resumeDetail.birthday);
        phoneView.setText(resumeDetail.contactPhone);
        // educationLevel is 1-based, with 0 meaning unset; for example, level 3 shows array entry
        // 2. This matches the ids i + 1 given to the education wheel items.
        if (resumeDetail.educationLevel > 0) {
            educationView.setText(getResources().getStringArray(R.array.resume_education)[resumeDetail.educationLevel - 1]);
            educationView.setTag(resumeDetail.educationLevel);
        }
        placeView.setText(resumeDetail.residenceAddress);
        placeView.setTag(resumeDetail.residenceId);
        addressView.setText(resumeDetail.presentAddress);
        addressView.setTag(resumeDetail.presentId);
        // The nation list may still have to be fetched, so the nation view can fill in after this
        // method returns.
        loadNations(false);
        // Codes 1 to 3 index the marriage array from 1 and match the codes set in
        // onMarriageSelected.
        if (resumeDetail.marriageStatus > 0) {
            marriageView.setText(getResources().getStringArray(R.array.marriage_array)[resumeDetail.marriageStatus - 1]);
            marriageView.setTag(resumeDetail.marriageStatus);
        }
        if (!TextUtils.isEmpty(resumeDetail.nakedEyeLeft)) {
            // The "左L-右R" format is parsed in buildParams by splitting on "-" and dropping the
            // first character of each half. Only the left value is checked for emptiness.
            eyeVisionView.setText("左" + resumeDetail.nakedEyeLeft + "-右" + resumeDetail.nakedEyeRight);
        }
        if (!TextUtils.isEmpty(resumeDetail.correctedEyeLeft)) {
            correctVisionView.setText("左" + resumeDetail.correctedEyeLeft + "-右" + resumeDetail.correctedEyeRight);
        }
        if (resumeDetail.height > 0) {
            // The two-letter "CM" and "KG" suffixes are removed again in buildParams by cutting
            // the last two characters.
            heightView.setText(resumeDetail.height + "CM");
        }
        if (resumeDetail.weight > 0) {
            weightView.setText(resumeDetail.weight + "KG");
        }
        if (!TextUtils.isEmpty(resumeDetail.otherContact)) {
            contactView.setText(resumeDetail.otherContact);
        } else {
            // When no other contact is stored, the logged-in user's email is shown instead, and
            // buildParams will then send it as otherContact.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                contactView.setText(userModel.email);
            }
        }
        if (!TextUtils.isEmpty(resumeDetail.qq)) {
            qqView.setText(resumeDetail.qq);
        }
        if (!TextUtils.isEmpty(resumeDetail.crimeContent)) {
            crimeView.setText(resumeDetail.crimeContent);
            // The tag keeps the stored crimeHistory code, while the text shows the free-form
            // content.
            crimeView.setTag(resumeDetail.crimeHistory);
        }
        if (resumeDetail.scar > 0) {
            // Code 2 shows the "有" label and any other positive code shows "无". Code 0 leaves the
            // row empty, so buildParams omits scar.
            tattooView.setText(resumeDetail.scar == 2 ? "有" : "无");
            tattooView.setTag(resumeDetail.scar);
        }
        if (resumeDetail.familyAgree > 0) {
            abroadView.setText(resumeDetail.familyAgree == 2 ? "同意" : "不同意");
            abroadView.setTag(resumeDetail.familyAgree);
        }

        if (!TextUtils.isEmpty(resumeDetail.bodyPhoto)) {
            // Stored photos arrive as a single comma-separated string, for example "a,b" becomes
            // the list [a, b].
            bodyPhotoFragment.setImages(Arrays.asList(resumeDetail.bodyPhoto.split(",")));
        }
        if (!TextUtils.isEmpty(resumeDetail.educationPhoto)) {
            educationPhotoFragment.setImages(Arrays.asList(resumeDetail.educationPhoto.split(",")));
        }
        if (!TextUtils.isEmpty(resumeDetail.certificatePhoto)) {
            diplomaPhotoFragment.setImages(Arrays.asList(resumeDetail.certificatePhoto.split(",")));
        }
    }

    /**
     * The three fragments are declared in the layout, so they exist only after setContentView.
     * Each is made editable and limited to 5 images.
     */
    private void initFragments() {
        bodyPhotoFragment = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_resume_info_photo_body);
        educationPhotoFragment = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_resume_info_photo_education);
        diplomaPhotoFragment = (ImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_resume_info_photo_diploma);
        bodyPhotoFragment.setEditable(true);
        educationPhotoFragment.setEditable(true);
        diplomaPhotoFragment.setEditable(true);
        bodyPhotoFragment.setTitle("全身照片", true);
        educationPhotoFragment.setTitle("学历照片", true);
        diplomaPhotoFragment.setTitle("证书照片", true);
        bodyPhotoFragment.setMaxCount(5);
        educationPhotoFragment.setMaxCount(5);
        diplomaPhotoFragment.setMaxCount(5);
    }

    /**
     * Kept as fields so that onCrimeSelected can dismiss the popup and replace the dialog after
     * the first choice.
     */
    private SelectListPopupWindow<String> listPopup;
    private InputContentDialog inputDialog;

    @Override
    public void onClick(View v) {
        // The fast-click guard runs first, so a double tap neither opens two popups nor marks the
        // form as edited.
        if (ClickUtils.isFastClick()) {
            return;
        }
        edited = true;
        hideKeyBoard();
        switch (v.getId()) {
            case R.id.rl_resume_info_head:
                // When permission is missing, the request is made instead, and the picker is then
                // launched from onRequestPermissionsResult. Request code 101 is the one handled in
                // onActivityResult.
                if (checkCameraPermission()) {
                    me.iwf.photopicker.PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setCrop(true, "2:2")
                            .setPreviewEnabled(false)
                            .start(this, 101);
                }
                break;
            case R.id.rl_resume_info_name:
                inputDialog = new InputContentDialog(this);
                inputDialog.setHint(nameView.getHint());
                inputDialog.setInputText(nameView.getText());
                // The name is limited to 7 characters.
                inputDialog.setMaxLength(7);
                inputDialog.setResultListener(this::onNameInput);
                inputDialog.show();
                break;

            case R.id.rl_resume_info_sex:
                // The TextView is handed to the popup, and the listener only sets the gender code
                // in the tag.
                List<String> sexList = Arrays.asList("男", "女");
                listPopup = new SelectListPopupWindow<>(this);
                listPopup.show();
                listPopup.showList(sexList, sexView);
                listPopup.setListener(this::onSexSelected);
                break;

            case R.id.rl_resume_info_age:
                List<WheelItem> itemList = new ArrayList<>();
                int now = Calendar.getInstance().get(Calendar.YEAR);
                // The wheel lists birth years rather than ages. With the current year N it runs
                // from N-60 to N-16, which is 45 entries, with the youngest allowed age being 16.
                int maxYear = now - 16;
                int minYear = now - 60;
                for (int age = minYear; age <= maxYear; age++) {
                    itemList.add(new WheelTextItem("" + age));
                }
                String ageText = ageView.getText().toString();
                String defaultAge;
                if (!TextUtils.isEmpty(ageText)) {
                    // Strips the trailing "岁". For example, "25岁" gives 25, and the default year
                    // becomes N-25. An empty text passes the empty string as the default.
                    int age = Integer.parseInt(ageText.substring(0, ageText.length() - 1));
                    defaultAge = String.valueOf(now - age);
                } else {
                    defaultAge = ageText;
                }
                wheelPopup = new SelectWheelPopupWindow(this, itemList);
                wheelPopup.setDefaultTexts(defaultAge, "" + (now - 16));
                // The same captured year is used to turn the picked birth year back into an age,
                // so the text and the list always agree.
                wheelPopup.setOnResultListener(item -> onAgeSelected(now, item));
                wheelPopup.show();
                wheelPopup.setBackText("年龄");
                break;

            case R.id.rl_resume_info_education:
                List<String> eduStrList = ResumeModel.getEducationAll();
                List<WheelItem> eduList = new ArrayList<>();
                for (int i = 0; i < eduStrList.size(); i++) {
                    // Ids start at 1 so that the tag matches the 1-based educationLevel code.
                    eduList.add(new WheelTextItem(eduStrList.get(i), i + 1));
                }
                wheelPopup = new SelectWheelPopupWindow(this, eduList);
                String eduText = educationView.getText().toString();
                wheelPopup.setDefaultText(eduText);
                wheelPopup.setOnResultListener(this::onEducationSelected);
                wheelPopup.show();
                wheelPopup.setBackText("学历");
                break;

            case R.id.rl_resume_info_place: {
                // Place and address are not returned through onActivityResult; the EventBus
                // subscribers onNativePlaceEvent and onNowCityEvent update these two rows.
                // NATIVE_TYPE 3 and 4 are the values passed for each row.
                Intent intent = new Intent(this, AuthAllCityActivity.class);
                intent.putExtra("NATIVE_TYPE", 3);
                startActivity(intent);
                break;
            }

            case R.id.rl_resume_info_address: {
                Intent intent = new Intent(this, AuthAllCityActivity.class);
                intent.putExtra("NATIVE_TYPE", 4);
                startActivity(intent);
                break;
            }

            case R.id.rl_resume_info_phone:
                // The new number comes back as a StringBox event handled by onUpdatePhoneEvent.
                ResumeModifyPhoneActivity.startActivityForResume(this);
                break;

            case R.id.rl_resume_info_nation:
                // Fetches the nation list if it is not cached, then opens the picker.
                loadNations(true);
                break;

            case R.id.rl_resume_info_marriage:
                // The label order matches the codes 1, 2 and 3 in onMarriageSelected.
                List<String> marriageList = Arrays.asList("未婚", "已婚", "离异");
                listPopup = new SelectListPopupWindow<>(this);
                listPopup.show();
                listPopup.showList(marriageList, marriageView);
                listPopup.setListener(this::onMarriageSelected);
                break;

            case R.id.rl_resume_info_eye_vision:
                List<WheelItem> eyeVisionList = new ArrayList<>();
                // Each step rebuilds the float from its decimal string and subtracts 0.1 in
                // BigDecimal, so the printed values stay 5.2, 5.1, down to 4.0 without float
                // drift. That gives 13 items, and the loop stops at 3.9.
                for (float vision = 5.2f; vision >= 4.0f;) {
                    eyeVisionList.add(new WheelTextItem(vision + ""));
                    vision = new BigDecimal("" + vision).subtract(new BigDecimal("0.1")).floatValue();
                }
                // The two-column wheel reports a left and a right item, which onEyeVisionSelected
                // joins into the "左L-右R" text.
                SelectWheelPopupWindow2 eyeVisionWheel = new SelectWheelPopupWindow2(this);
                eyeVisionWheel.setItemsLinked(eyeVisionList, false);
                eyeVisionWheel.setOnResultListener(this::onEyeVisionSelected);
                eyeVisionWheel.show();
                eyeVisionWheel.setBackText("裸眼视力");
                break;

            case R.id.rl_resume_info_correct_vision:
                List<WheelItem> correctetVisionList = new ArrayList<>();
                // Builds the same 13 values as the naked-eye wheel.
                for (float vision = 5.2f; vision >= 4.0f;) {
                    correctetVisionList.add(new WheelTextItem(vision + ""));
                    vision = new BigDecimal("" + vision).subtract(new BigDecimal("0.1")).floatValue();
                }
                SelectWheelPopupWindow2 correctetVisionWheel = new SelectWheelPopupWindow2(this);
                correctetVisionWheel.setItemsLinked(correctetVisionList, false);
                correctetVisionWheel.setOnResultListener(this::onCorrectVisionSelected);
                correctetVisionWheel.show();
                correctetVisionWheel.setBackText("矫正视力");
                break;

            case R.id.rl_resume_info_height:
                List<WheelItem> heightList = new ArrayList<>();
                // Lists 150 to 230 CM, which is 81 entries. The default "170CM" must match an item
                // text exactly to preselect it.
                for (int height = 150; height <= 230; height++) {
                    heightList.add(new WheelTextItem(height + "CM"));
                }
                String heightText = heightView.getText().toString();
                String defaultHeight =  TextUtils.isEmpty(heightText) ?  "170CM" : heightText;
                wheelPopup = new SelectWheelPopupWindow(this, heightList);
                wheelPopup.setDefaultText(defaultHeight);
                wheelPopup.setOnResultListener(this::onHeightSelected);
                wheelPopup.show();
                wheelPopup.setBackText("身高");
                break;

            case R.id.rl_resume_info_weight:
                List<WheelItem> weightList = new ArrayList<>();
                // Lists 40 to 230 KG, which is 191 entries, with "65KG" as the default when the
                // row is empty.
                for (int weight = 40; weight <= 230; weight++) {
                    weightList.add(new WheelTextItem(weight + "KG"));
                }
                String weightText = weightView.getText().toString();
                String defaultWeight =  TextUtils.isEmpty(weightText) ?  "65KG" : weightText;
                wheelPopup = new SelectWheelPopupWindow(this, weightList);
                wheelPopup.setDefaultText(defaultWeight);
                wheelPopup.setOnResultListener(this::onWeightSelected);
                wheelPopup.show();
                wheelPopup.setBackText("体重");
                break;

            case R.id.rl_resume_info_Contact:
                inputDialog = new InputContentDialog(this);
                inputDialog.setHint(contactView.getHint());
                inputDialog.setInputText(contactView.getText());
                inputDialog.setResultListener(this::onContactInput);
                // Free-text contact, up to 30 characters.
                inputDialog.setMaxLength(30);
                inputDialog.show();
                break;
            case R.id.rl_resume_info_QQ:
                inputDialog = new InputContentDialog(this);
                inputDialog.setHint(qqView.getHint());
                inputDialog.setInputText(qqView.getText());
                // The QQ number is entered with the numeric keyboard and limited to 12 digits.
                inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputDialog.setResultListener(this::onQqInput);
                inputDialog.setMaxLength(12);
                inputDialog.show();
                break;
            case R.id.rl_resume_info_crime_history:
                String[] crimeArray = new String[]{"有", "无"};
                listPopup = new SelectListPopupWindow<>(this);
                listPopup.show();
                // A throwaway TextView is passed in place of crimeView, so crimeView's text is set
                // only by onCrimeSelected or onCrimeInput.
                listPopup.showList(Arrays.asList(crimeArray), new TextView(this));
                // The label array is passed along so the handler can tell the first option ("有")
                // from the second ("无").
                listPopup.setListener(result -> onCrimeSelected(crimeArray, result));
                break;

            case R.id.rl_resume_info_tatto:  //纹身
                List<String> tattoris = Arrays.asList("有", "无");
                listPopup = new SelectListPopupWindow<>(this);
                listPopup.show();
                listPopup.showList(tattoris, tattooView);
                listPopup.setListener(this::onTattooSelected);
                break;

            case R.id.rl_resume_info_abroad:  //是否同意出国
                List<String> abroads = Arrays.asList("同意", "不同意");
                listPopup = new SelectListPopupWindow<>(this);
                listPopup.show();
                listPopup.showList(abroads, abroadView);
                listPopup.setListener(this::onAbroadSelected);
                break;

            case R.id.title_bar_right:
                // Validation failure stops here with a toast. Otherwise the chain runs, head image
                // first, and each step calls the next one.
                if (!validateInput()) {
                    break;
                }
                uploadHead();
                break;

            default:
                break;
        }
    }

    private void onNameInput(String name) {
        nameView.setText(name);
    }

    private void onSexSelected(String sex) {
        // "男" maps to 2 and anything else to 1. This method sets only the tag.
        sexView.setTag("男".equals(sex) ? 2 : 1);
    }

    /**
     * The wheel text is a birth year. For example, with now = N and year N-25, the text becomes
     * "25岁" and the birthday tag becomes the year string.
     */
    private void onAgeSelected(final int now, WheelItem item) {
        int age = Integer.parseInt(item.getText());
        ageView.setText((now - age) + "岁");
        ageView.setTag(item.getText());
    }

    private void onEducationSelected(WheelItem item) {
        educationView.setText(item.getText());
        // The id comes from the WheelTextItem built with i + 1 in onClick.
        educationView.setTag(((WheelTextItem) item).id);
    }

    /**
     * A label that matches none of the three leaves the earlier tag in place.
     */
    private void onMarriageSelected(String marriage) {
        if ("未婚".equals(marriage)) {
            marriageView.setTag(1);
        } else if ("已婚".equals(marriage)) {
            marriageView.setTag(2);
        } else if ("离异".equals(marriage)) {
            marriageView.setTag(3);
        }
    }

    private void onEyeVisionSelected(WheelItem left, WheelItem right) {
        eyeVisionView.setText("左" + left.getText() + "-右" + right.getText());
    }

    private void onCorrectVisionSelected(WheelItem left, WheelItem right) {
        correctVisionView.setText("左" + left.getText() + "-右" + right.getText());
    }

    private void onHeightSelected(WheelItem item) {
        heightView.setText(item.getText());
    }

    private void onWeightSelected(WheelItem item) {
        weightView.setText(item.getText());
    }

    private void onContactInput(String contact) {
        contactView.setText(contact);
    }

    private void onQqInput(String qq) {
        qqView.setText(qq);
    }

    /**
     * The tag is set first, 2 for the first label and 1 for the second. Choosing "有" opens a
     * 30-character dialog whose text becomes crimeView's content, prefilled unless the current
     * text is just "无". Choosing "无" writes that label as the text.
     */
    private void onCrimeSelected(String[] labels, String result) {
        crimeView.setTag(toCrimeStatus(result));
        listPopup.dismiss();
        if (labels[0].equals(result)) {
            inputDialog = new InputContentDialog(this);
            inputDialog.setHint(crimeView.getHint());
            inputDialog.setMaxLength(30);
            if (!labels[1].contentEquals(crimeView.getText())) {
                inputDialog.setInputText(crimeView.getText());
            }
            inputDialog.setResultListener(this::onCrimeInput);
            inputDialog.show();
        } else {
            crimeView.setText(result);
        }
    }

    private void onCrimeInput(String text) {
        crimeView.setText(text);
    }

    private void onTattooSelected(String result) {
        // "有" is stored as 2 and anything else as 1, the same codes bindData reads from scar.
        tattooView.setTag("有".equals(result) ? 2 : 1);
    }

    private void onAbroadSelected(String result) {
        // "同意" is stored as 2 and anything else as 1, matching familyAgree in bindData.
        abroadView.setTag("同意".equals(result) ? 2 : 1);
    }


    /**
     * Checks only the seven required rows, in screen order, and toasts the hint of the first one
     * that is empty or whitespace. The remaining rows are optional and are omitted from the params
     * when empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
            showToast(nameView.getHint());
            return false;
        } else if (TextUtils.isEmpty(sexView.getText().toString().trim())) {
            showToast(sexView.getHint());
            return false;
        } else if (TextUtils.isEmpty(ageView.getText().toString().trim())) {
            showToast(ageView.getHint());
            return false;
        } else if (TextUtils.isEmpty(phoneView.getText().toString().trim())) {
            showToast(phoneView.getHint());
            return false;
        } else if (TextUtils.isEmpty(educationView.getText().toString().trim())) {
            showToast(educationView.getHint());
            return false;
        } else if (TextUtils.isEmpty(placeView.getText().toString().trim())) {
            showToast(placeView.getHint());
            return false;
        } else if (TextUtils.isEmpty(addressView.getText().toString().trim())) {
            showToast(addressView.getHint());
            return false;
        }
        return true;
    }

    /**
     * First step of the save chain. The tag holds either a URL, from bindData or an earlier
     * upload, or a local path set in onActivityResult.
     */
    public void uploadHead() {
        Object headTag = headImage.getTag(R.id.tag_img1);

        // Only a local file path needs uploading; a remote URL is sent as it is.
        if (headTag == null || TextUtils.isEmpty(headTag.toString()) || headTag.toString().startsWith("http")) {
            uploadBodyPhotos();
        } else {
            String headPath = headTag.toString();
            File file = new File(headPath);
            QiniuUploadManager.getInstance().uploadImage(FileTypeEnum.IMAGE, file, new QiniuUploadManager.AbsQiniuUploadCallBack() {
                @Override
                public void onStart(int size, int time) {
                    onStartLoading("头像上传中...");
                }

                @Override
                public void onProgress(int size, int time, int percent) {
                    onStartLoading("头像上传中" + size + "%");
                }

                @Override
                public void onComplete(String url, int size, int time) {
                    onEndLoading();
                    // Replacing the path with the returned URL means buildParams sends the URL,
                    // and a later save will not upload the file again.
                    headImage.setTag(R.id.tag_img1, url);
                    uploadBodyPhotos();
                }

                @Override
                public void onError(String msg, int i) {
                    // On failure the chain stops here, so no photos are uploaded and nothing is
                    // saved.
                    ToastUtils.getInstance().setText("头像上传失败，请重新上传").show();
                    onEndLoading();
                }
            });

        }
    }

    /**
     * Second step. An empty selection skips straight to the education photos, leaving bodyPhotos
     * as it was.
     */
    private void uploadBodyPhotos() {
        ArrayList<String> paths = bodyPhotoFragment.getSelectedImages();
        if (paths == null || paths.size() == 0) {
            uploadEducationPhotos();
            return;
        }

        // Cleared before uploading so that a repeated save does not add the same tokens twice.
        bodyPhotos.clear();
        QiniuUploadManager.getInstance().uploadImages(FileTypeEnum.IMAGE, paths, "default", new QiniuUploadManager.AbsQiniuUploadCallBack() {
            @Override
            public void onStart(int i, int total) {
                onStartLoading((i+1) + "/" + total + "全身照片上传中,请稍后...");
            }

            @Override
            public void onError(String s, int i) {
                ToastUtils.getInstance().setText("图片上传失败").show();
            }

            @Override
            public void onFinish(ArrayList<String> tokenList, boolean isSuccess) {
                onEndLoading();
                if (isSuccess) {
                    bodyPhotos.addAll(tokenList);
                    uploadEducationPhotos();
                }
            }
        });
    }

    /**
     * Third step, with the same rules as uploadBodyPhotos, continuing to the certificate photos.
     */
    private void uploadEducationPhotos() {
        ArrayList<String> paths = educationPhotoFragment.getSelectedImages();
        if (paths == null || paths.size() == 0) {
            uploadCertificatePhotos();
            return;
        }

        educationPhotos.clear();
        QiniuUploadManager.getInstance().uploadImages(FileTypeEnum.IMAGE, paths, "default", new QiniuUploadManager.AbsQiniuUploadCallBack() {
            @Override
            public void onStart(int i, int total) {
                onStartLoading((i+1) + "/" + total + "学历照片上传中,请稍后...");
            }

            @Override
            public void onError(String s, int i) {
                ToastUtils.getInstance().setText("图片上传失败").show();
            }

            @Override
            public void onFinish(ArrayList<String> tokenList, boolean isSuccess) {
                onEndLoading();
                if (isSuccess) {
                    educationPhotos.addAll(tokenList);
                    uploadCertificatePhotos();
                }
            }
        });
    }

    /**
     * Last upload step; success or an empty selection leads to saveBasicInfo.
     */
    private void uploadCertificatePhotos() {
        ArrayList<String> paths = diplomaPhotoFragment.getSelectedImages();
        if (paths == null || paths.size() == 0) {
            saveBasicInfo();
            return;
        }

        certificatePhotos.clear();
        QiniuUploadManager.getInstance().uploadImages(FileTypeEnum.IMAGE, paths, "default", new QiniuUploadManager.AbsQiniuUploadCallBack() {
            @Override
            public void onStart(int i, int total) {
                onStartLoading((i+1) + "/" + total + "证书照片上传中,请稍后...");
            }

            @Override
            public void onError(String s, int i) {
                ToastUtils.getInstance().setText("图片上传失败").show();
            }

            @Override
            public void onFinish(ArrayList<String> tokenList, boolean isSuccess) {
                onEndLoading();
                if (isSuccess) {
                    certificatePhotos.addAll(tokenList);
                    saveBasicInfo();
                }
            }
        });
    }

    /**
     * Ends the chain by sending the built params for the resume's id.
     */
    private void saveBasicInfo() {
        if (resumeDetail == null) {
            LogUtils2.log("ResumeInfoActivity", "简历信息为null");
            return;
        }
        RetrofitManager.getInstance().saveResumeBasicInfo(resumeDetail.id, buildParams())
                .subscribe(new CustomerObserver<Object>(this, true){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading text is shown once the request is subscribed and cleared in
                        // onError. On success the screen finishes instead.
                        ResumeInfoActivity.this.onStartLoading("上传中");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ResumeInfoActivity.this.onEndLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Posts IntBox(1) and SignalEvent for any subscribers elsewhere, then
                        // closes the screen.
                        EventBus.getDefault().post(new IntBox(1));
                        EventBus.getDefault().post(new SignalEvent());
                        ResumeInfoActivity.this.finish();
                    }
                });
    }

    /**
     * Required rows are put unconditionally, and optional rows only when their text is non-empty.
     * Coded fields take the view tag and free-text fields take the view text.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", resumeDetail.id);
        params.put("name", nameView.getText());
        params.put("gender", sexView.getTag());
        params.put("birthday", ageView.getTag());
        params.put("contactPhone", phoneView.getText());
        params.put("educationLevel", educationView.getTag());
        params.put("residenceAddress", placeView.getText());
        params.put("presentAddress", addressView.getText());
        params.put("residenceId", placeView.getTag());
        params.put("presentId", addressView.getTag());
        if (headImage.getTag(R.id.tag_img1) != null) {
            params.put("profilePhoto", headImage.getTag(R.id.tag_img1));
        }
        // Finds the cached NationModel whose name equals the shown text and sends the whole model,
        // or null when none matches. nations is loaded whenever this text is non-empty, because
        // only selectCurrentNation and the picker set it.
        if (!TextUtils.isEmpty(nationView.getText())) {
            NationModel nation = null;
            for (NationModel model : nations) {
                if (nationView.getText().toString().equals(model.name)) {
                    nation = model;
                    break;
                }
            }
            params.put("nation", nation);
        }
        if (!TextUtils.isEmpty(marriageView.getText())) {
            params.put("marriageStatus", marriageView.getTag());
        }
        if (!TextUtils.isEmpty(eyeVisionView.getText())) {
            // For example, "左5.0-右4.8" splits into "左5.0" and "右4.8", and substring(1) gives "5.0"
            // and "4.8".
            String[] vision = eyeVisionView.getText().toString().split("-");
            String left = vision[0].substring(1);
            String right = vision[1].substring(1);
            params.put("nakedEyeLeft", left);
            params.put("nakedEyeRight", right);
        }
        if (!TextUtils.isEmpty(correctVisionView.getText())) {
            String[] vision = correctVisionView.getText().toString().split("-");
            String left = vision[0].substring(1);
            String right = vision[1].substring(1);
            params.put("correctedEyeLeft", left);
            params.put("correctedEyeRight", right);
        }
        if (!TextUtils.isEmpty(heightView.getText()) ) {
            String height = heightView.getText().toString();
            // For example, "170CM" minus its last two characters gives "170".
            params.put("height", height.substring(0, height.length() - 2));
        }
        if (!TextUtils.isEmpty(weightView.getText())) {
            String weight = weightView.getText().toString();
            params.put("weight", weight.substring(0, weight.length() - 2));
        }
        if (!TextUtils.isEmpty(contactView.getText())) {
            params.put("otherContact", contactView.getText());
        }
        if (!TextUtils.isEmpty(qqView.getText())) {
            params.put("qq", qqView.getText());
        }
        if (!TextUtils.isEmpty(crimeView.getText())) {
            // The code goes with the content, so choosing "有" sends 2 together with the typed
            // text.
            params.put("crimeHistory", crimeView.getTag());
            params.put("crimeContent", crimeView.getText());
        }
        if (!TextUtils.isEmpty(tattooView.getText())) {
            params.put("scar", tattooView.getTag());
        }
        if (!TextUtils.isEmpty(abroadView.getText())) {
            params.put("familyAgree", abroadView.getTag());
        }
        if (bodyPhotos.size() != 0) {
            // Joins the tokens with commas and drops the trailing one. For example, [a, b] becomes
            // "a,b," and then "a,b", the same format bindData splits.
            StringBuilder bodyBuilder = new StringBuilder();
            for (String token : bodyPhotos) {
                bodyBuilder.append(token).append(",");
            }
            params.put("bodyPhoto", bodyBuilder.substring(0, bodyBuilder.length() - 1));
        }

        if (educationPhotos.size() != 0) {
            StringBuilder eduBuilder = new StringBuilder();
            for (String token : educationPhotos) {
                eduBuilder.append(token).append(",");
            }
            params.put("educationPhoto", eduBuilder.substring(0, eduBuilder.length() - 1));
        }

        if (certificatePhotos.size() != 0) {
            StringBuilder diplomaBuilder = new StringBuilder();
            for (String token : certificatePhotos) {
                diplomaBuilder.append(token).append(",");
            }
            params.put("certificatePhoto", diplomaBuilder.substring(0, diplomaBuilder.length() - 1));
        }

        return params;
    }

    private void showToast(CharSequence msg) {
        ToastUtils.getInstance().setText(msg).show();
    }

    /**
     * Both camera and storage permission are required. Either branch requests both with code 200,
     * and false tells the caller not to open the picker now.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
            return false;
        }
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null) {
                // Only the first path is used, since the picker was limited to one photo. The path
                // is stored raw in tag_img1, and because it does not start with http, uploadHead
                // will upload it.
                File file = new File(photos.get(0));
                ImageLoader2.loadUrlDefault(headImage, file.getAbsolutePath());
                headImage.setTag(R.id.tag_img1, photos.get(0));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Starts false when grantResults is empty, so an interrupted request counts as
                // denied. Any single denial also clears it.
                boolean allPermissionGranted = grantResults.length >= 1;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) allPermissionGranted = false;
                }
                if (allPermissionGranted) {
                    // Opens the same one-photo, cropped picker as the head row, and also allows
                    // GIFs.
                    me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setCrop(true, "2:2").setPreviewEnabled(false).start(this, 101);
                } else {
                    ToastUtils.getInstance().setText("该功能需要相机和读写文件权限").show();
                }
                break;
        }
    }

    /**
     * With a cached list, the follow-up runs at once. Otherwise the list is fetched: parseJson
     * stores it when the response code is 200, and updateUI then runs the same follow-up or toasts
     * the server message.
     */
    private void loadNations(final boolean showPicker) {
        if (nations != null && nations.size() > 0) {
            if (showPicker) {
                showNationPicker();
            } else {
                selectCurrentNation();
            }
            return;
        }
        MapRequest request = new MapRequest(ApiConstants.NATION_LIST);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject json, boolean fromCache) throws Exception {
                super.parseJson(json, fromCache);
                if (mCode == 200) {
                    String data = json.optString("data");
                    nations = GsonUtils.parseJsonArrayWithGson(data, NationModel.class);
                }
            }

            @Override
            public void updateUI(String json, boolean fromCache) {
                super.updateUI(json, fromCache);
                if (mCode == 200) {
                    if (showPicker) {
                        showNationPicker();
                    } else {
                        selectCurrentNation();
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Matches the resume's nation by id and shows its name. The loop stops at the first match, and
     * a resume without a nation leaves the row empty.
     */
    private void selectCurrentNation() {
        for (NationModel model : nations) {
            int id = model.id;
            if (resumeDetail != null && resumeDetail.nation != null && resumeDetail.nation.id == id) {
                nationView.setText(resumeDetail.nation.name);
                nationView.setTag(id);
                break;
            }
        }
    }

    /**
     * The NationModel items themselves are the wheel items, which is why onNationSelected can cast
     * the result back.
     */
    private void showNationPicker() {
        wheelPopup = new SelectWheelPopupWindow(this);
        wheelPopup.setItems(nations);
        wheelPopup.setDefaultText(nationView.getText());
        wheelPopup.setOnResultListener(this::onNationSelected);
        wheelPopup.show();
        wheelPopup.setBackText("民族");
    }

    private void onNationSelected(WheelItem item) {
        NationModel nationModel = (NationModel) item;
        nationView.setText(item.getText());
        nationView.setTag(nationModel.id);
    }

    @Subscribe
    public void onNativePlaceEvent(CountySelectedEvent event) {
        placeView.setText(event.name);
        placeView.setTag(event.id);
    }

    @Subscribe
    public void onNowCityEvent(NamedTimeEvent event) {
        addressView.setText(event.name);
        addressView.setTag(event.time);
    }

    @Subscribe
    public void onUpdatePhoneEvent(StringBox mStringBox) {
        phoneView.setText(mStringBox.text);
    }

    // 2 for yes/agree, 1 for no/disagree, 0 otherwise
    private int toCrimeStatus(String result) {
        if ("有".equals(result) || "同意".equals(result)) {
            return 2;
        } else if ("无".equals(result) || "不同意".equals(result)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The cancel button only closes the dialog, and the OK button closes it and finishes without
     * saving.
     */
    private void showExitConfirm() {
        final SaveMessagePopupWindow window = new SaveMessagePopupWindow(this);
        window.show();
        window.setCancelHidden(false);
        window.setMessage("信息未保存，确定要退出吗?");
        window.setCancelText("取消");
        window.setOkText("确定");
        window.setCancelListener(v -> onExitCancel(window, v));
        window.setOkListener(v -> onExitConfirm(window, v));
    }

    private static void onExitCancel(SaveMessagePopupWindow window, View v) {
        window.dismiss();
    }

    private void onExitConfirm(SaveMessagePopupWindow window, View v) {
        window.dismiss();
        ResumeInfoActivity.this.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key only when something was edited. Otherwise the default handling
        // closes the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && edited) {
            showExitConfirm();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so this screen stops receiving events after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected boolean isTouchFoucs() {
        return true;
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
