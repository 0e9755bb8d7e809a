/*
 * Lets the user view and edit the "qualifications" part of a resume: whether they hold a passport,
 * visa refusals and their countries, fluent languages with proficiency levels, and overseas work
 * countries, plus a free-text introduction, and saves them to the server. The resume arrives in
 * the launch bundle; fillViews copies it into the labels and into baseline strings and selection
 * lists. Labels are edited either through the shared popup list or, for multi-item answers,
 * through a selection screen whose result returns via onActivityResult. On save, submitResume
 * turns label text into numeric options and sends them with the country and language maps. Back
 * navigation compares labels with the baselines to decide whether to warn.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EmptyUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.ui.WorkStateActivity;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.users.model.LanguageTagModel;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.ui.SelectedViewActivity;
import com.torrerel.zcqapp.users.util.StringUtils;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *具备条件页面
 */
public class ResumeConditionActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Resume passed in under the "type" extra; null when none was given, in which case the form
     * starts empty.
     */
    ResumeDetailSM resumeDetail;
    /**
     * Label showing the chosen passport option; its text is mapped back to a code on save.
     */
    private TextView passportView;
    private TextView visaView;   //是否拒签
    private TextView languageView;//流畅语言
    private TextView abroadView; //境外工作经历
    private EditText introEdit;
    private TextView reportNumView;
    /**
     * One popup list shared by the passport, visa, language and abroad questions; each click sets
     * its item list and, where needed, its listener before use.
     */
    private SelectListPopupWindow<String> pickerDialog;
    /**
     * Label texts as first filled from the resume, kept as the baseline for isContentUnchanged;
     * they stay null when no resume was passed.
     */
    String passportText;
    String rejectedText;
    String languageText;
    String abroadText;
    /**
     * Introduction text from the resume, also part of that baseline.
     */
    String comment;
    private String resumeId;
    /**
     * Language entries in the form sent on save: each map holds "id" and "exta" keys, as built in
     * the 1100 result branch.
     */
    private ArrayList<Map<String, String>>languageMaps=new ArrayList<>();//语言数据

    /**
     * Up to three language names and IDs, with their level names and IDs below, passed back to
     * SelectedViewActivity so it opens with the current choices.
     */
    private ArrayList<String> languageNames  = new ArrayList<>();//选中的语言名称
    private ArrayList<String> languageIds  = new ArrayList<>();//选中的语言ID
    private ArrayList<String> languageExtaNames  = new ArrayList<>();//选中的语言程度名称
    private ArrayList<String> languageExtaIds  = new ArrayList<>();//选中的语言程度ID

    /**
     * Overseas work countries as id maps, the exact list sent as "workedCountry"; abroadNames and
     * abroadIds feed the selection screen.
     */
    private ArrayList<Map<String, String>>workedCountryMaps=new ArrayList<>();//境外工作

    private ArrayList<String> abroadNames  = new ArrayList<>();//选中的境外工作名称
    private ArrayList<String> abroadIds  = new ArrayList<>();//选中的境外工作ID

    /**
     * Visa-refusal countries as id maps, sent as "rejectCountries"; visaNames and visaIds
     * preselect the selection screen.
     */
    private ArrayList<Map<String, String>>rejectCountryMaps=new ArrayList<>();//拒绝的国家

    private ArrayList<String> visaNames  = new ArrayList<>();//选中的签证国家名称
    private ArrayList<String> visaIds  = new ArrayList<>();//选中的签证国家ID

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Starts this screen; a caller's bundle should carry the resume under "type" or an ID under
     * "ResumeId", as read in getBundle.
     */
    public static void onStartActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResumeConditionActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();

        // A serialized resume wins over the plain "ResumeId" extra, because its own id replaces
        // the one read first.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            resumeId = bundle.getString("ResumeId", "");
            resumeDetail = (ResumeDetailSM) bundle.getSerializable("type");
            if(resumeDetail !=null){
                resumeId=resumeDetail.id;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are bound before fillViews runs, because fillViews writes into them.
        setContentView(R.layout.newresume_activity_condition_layout);

        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText("保存");
        // The title bar's submit button is relabelled as the save action and wired to
        // submitResume.
        titleBar.setSubmitOnClick(v->onSubmitClick(v));
        titleBar.setBackOnClick(v -> onBackClick(v));
        pickerDialog=new SelectListPopupWindow<>(this);
        bindViews();
        fillViews();
    }



    /**
     * Saving sends the form straight to the server; no field is required beforehand.
     */
    private void onSubmitClick(View v){
        submitResume();
    }

    /**
     * Back from the title bar goes through the same unsaved-changes check as the hardware back key
     * in onKeyUp.
     */
    private void onBackClick(View v){
        ResumeHelper.onRefreshCancle(this, (ViewGroup) findViewById(R.id.container_layout),isContentUnchanged());
    }

    private void bindViews(){
        passportView = findViewById(R.id.user_passport_verify);
        passportView.setOnClickListener(this);
        visaView = findViewById(R.id.user_visa_verify);
        visaView.setOnClickListener(this);
        languageView = findViewById(R.id.user_language_verify);
        languageView.setOnClickListener(this);
        abroadView = findViewById(R.id.user_aboard_verify);
        abroadView.setOnClickListener(this);
        introEdit = findViewById(R.id.resume_edit_personal_intro_content);
        introEdit.addTextChangedListener(this);
        reportNumView = findViewById(R.id.report_num_view);
    }

    private void fillViews() {
        // With no resume the labels stay empty and the baseline fields stay null.
        if (resumeDetail == null) {
            return;
        }
        resumeId=resumeDetail.id;
        passportText= ResumeHelper.getPassportValues(resumeDetail.passport);
        passportView.setText(passportText);

        // The id maps are what gets submitted, and the name and id lists are what the selection
        // screen receives; all three come from the same country list.
        rejectCountryMaps= ResumeHelper.getJsonIdMapData(resumeDetail.rejectCountries);
        visaNames=ResumeHelper.getNameStrList(resumeDetail.rejectCountries);
        visaIds=ResumeHelper.getIdStrList(resumeDetail.rejectCountries);
        rejectedText=ResumeHelper.getStringNameStr(resumeDetail.rejected,resumeDetail.rejectCountries);
        visaView.setText(rejectedText);

        // Fills the capped language and level lists used to reopen SelectedViewActivity,
        // separately from languageMaps, which is what gets submitted.
        loadLanguageData();
        languageMaps=ResumeHelper.getLanguaJsonId(resumeDetail.language);
        languageText=ResumeHelper.getLaguageStringNameStr(resumeDetail.languageOption,resumeDetail.language);
        languageView.setText(languageText);


        workedCountryMaps= ResumeHelper.getJsonIdMapData(resumeDetail.workedCountry);
        abroadNames=ResumeHelper.getNameStrList(resumeDetail.workedCountry);
        abroadIds=ResumeHelper.getIdStrList(resumeDetail.workedCountry);
        abroadText=ResumeHelper.getAboardStringNameStr(resumeDetail.goabroadOption,resumeDetail.workedCountry);
        abroadView.setText(abroadText);

        comment=resumeDetail.comment;
        if (!EmptyUtils.isEmpty(comment)){
            introEdit.setText(comment);
            // Moves the cursor to the end of the restored text.
            introEdit.setSelection(introEdit.length());
        }

    }

    /**
     * Converts each label back to a numeric option: 1-based position of its text in the matching
     * ResumeModel list, 0 when the label is empty. For visa, language and abroad, text not in the
     * list, such as a joined list of chosen names, is sent as 2. Example: a label equal to the
     * third list entry gives 3.
     */
    private void submitResume(){
        String passportNames = passportView.getText().toString().trim();
        int passportS=0;
        // Unlike the other three, passport text not found in its list stays 0 rather than becoming
        // 2.
        if (ResumeModel.getPassportAll().indexOf(passportNames)>=0){
            passportS =ResumeModel.getPassportAll().indexOf(passportNames)+1;
        }

        String rejectNames = visaView.getText().toString().trim();
        int rejectS=0;
        if (!TextUtils.isEmpty(rejectNames)){
            if (ResumeModel.getIsVisaAll().indexOf(rejectNames)>=0){
                rejectS =ResumeModel.getIsVisaAll().indexOf(rejectNames)+1;
            }else {
                rejectS=2;
            }
        }

        String languageNames = languageView.getText().toString().trim();
        int languageS=0;
        if (!TextUtils.isEmpty(languageNames)){
            if (ResumeModel.getResumeLan().indexOf(languageNames)>=0){
                languageS =ResumeModel.getResumeLan().indexOf(languageNames)+1;
            }else {
                languageS=2;
            }

        }

        String abroadNames = abroadView.getText().toString().trim();
        int abroadS=0;
        if (!TextUtils.isEmpty(abroadNames)){
            if (ResumeModel.getAbroadAll().indexOf(abroadNames)>=0){
                abroadS =ResumeModel.getAbroadAll().indexOf(abroadNames)+1;
            }else {
                abroadS=2;
            }

        }

        String introContent = introEdit.getText().toString().trim();
        // The trimmed text is never longer than the field's text, so this cursor position is
        // always in range.
        introEdit.setSelection(introContent.length());


        Map<String,Object>maps=new HashMap<>();
        maps.put("passport",passportS);//有无护照
        maps.put("rejected",rejectS);//有无拒签
        maps.put("rejectCountries",rejectCountryMaps);
        maps.put("languageOption",languageS);//流畅语言
        maps.put("language",languageMaps);
        maps.put("goabroadOption",abroadS);//境外工作经历
        maps.put("workedCountry",workedCountryMaps);
        maps.put("comment",introContent);
        // The save carries the resume ID from getBundle or fillViews together with the map above.
        RetrofitManager.getInstance().saveResume(resumeId,maps)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Shows a blocking progress message while the request runs; onFinish hides
                        // it.
                        onStartLoading("提交数据中,请稍后...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // On success, an IntBox(3) event is posted to EventBus listeners before
                        // this screen closes.
                        EventBus.getDefault().post(new IntBox(3));
                        finish();
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // Runs for both outcomes, so the progress message is always removed.
                        onEndLoading();
                    }
                });
    }

    /**加载语言数据*/
    private void loadLanguageData(){
        if (resumeDetail!=null){
            ArrayList<LanguageTagModel>languageModels=resumeDetail.language;
            if (languageModels!=null&&languageModels.size()!=0){
                ArrayList<String>mNames = new ArrayList<>();
                ArrayList<String>mIds = new ArrayList<>();
                for (int i = 0; i < languageModels.size(); i++) {
                    mNames.add(languageModels.get(i).name);
                    int limit = Math.min(mNames.size(), 3);
                    languageNames=new ArrayList<>();
                    languageNames .addAll(mNames.subList(0, limit));

                    mIds.add(String.valueOf(languageModels.get(i).id));
                    int limits = Math.min(mIds.size(), 3);
                    languageIds=new ArrayList<>();
                    languageIds .addAll(mIds.subList(0, limits));
                }

            }
            if (languageModels!=null&&languageModels.size()!=0){
                ArrayList<String>mExtaNames = new ArrayList<>();
                ArrayList<String>mExtaIds = new ArrayList<>();
                for (int i = 0; i < languageModels.size(); i++) {
                    // Every language's level ID is kept, even an empty one, but only non-empty
                    // levels add a level name.
                    mExtaIds.add(languageModels.get(i).exta);
                    int limit = Math.min(mExtaIds.size(), 3);
                    languageExtaIds=new ArrayList<>();
                    languageExtaNames=new ArrayList<>();
                    languageExtaIds .addAll(mExtaIds.subList(0, limit));

                    if (!StringUtils.isNullOrEmpty(languageModels.get(i).exta)){
                        // The level ID is a 1-based index into the proficiency list: an exta of
                        // "2" gives the entry at index 1. Text that is not an integer would throw
                        // here.
                        mExtaNames.add(ResumeModel.getInstance().getLanaguageProAll()
                                .get(Integer.parseInt(languageModels.get(i).exta)-1));
                        languageExtaNames.addAll(mExtaNames.subList(0, Math.min(mExtaNames.size(), 3)));
                    }


                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so a selection screen is not launched
        // twice.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        if (v == passportView) {
            hideKeyBoard();
            pickerDialog.show();
            // Passport needs no listener; the item list is shown against the passport label.
            pickerDialog.showList(ResumeModel.getPassportAll(), passportView);

        }else if (v == visaView) {
            hideKeyBoard();
            String isVisa=visaView.getText().toString().trim();
            // When no visa answer exists yet, or the answer is "否", the yes/no list is shown.
            // Otherwise countries are already chosen, so the country screen opens with them
            // preselected.
            if (TextUtils.isEmpty(isVisa)||"否".equals(isVisa)){
                pickerDialog.show();
                pickerDialog.showList(ResumeModel.getIsVisaAll(), visaView);
                pickerDialog.setListener(itemContent -> onVisaPicked(isVisa,itemContent));
            }else {
                intent.setClass(this, WorkStateActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("stateID", visaIds);
                intent.putExtra("state", visaNames);
                startActivityForResult(intent, 1201);
            }

        }else if (v == languageView) {
            hideKeyBoard();
            String isLanguage=languageView.getText().toString().trim();
            // The same pattern as visa: an empty answer or "不会" shows the yes/no list, and
            // otherwise the language screen opens with the current languages and levels.
            if (TextUtils.isEmpty(isLanguage)||"不会".equals(isLanguage)){
                pickerDialog.show();
                pickerDialog.showList(ResumeModel.getResumeLan(), languageView);
                pickerDialog.setListener(itemContent -> onLanguagePicked(isLanguage,itemContent));
            }else {
                intent.setClass(this, SelectedViewActivity.class);
                intent.putExtra("languageName", languageNames);
                intent.putExtra("languageId", languageIds);
                intent.putExtra("languageExtaName", languageExtaNames);
                // The level IDs go under "provinceID"; that key is passed as it stands.
                intent.putExtra("provinceID", languageExtaIds);
                startActivityForResult(intent, 1100);
            }

        }else if (v == abroadView) {
            hideKeyBoard();
            String isAbroad=abroadView.getText().toString().trim();
            // An empty answer or "无" shows the list; otherwise the country screen opens
            // preselected for request code 1200.
            if (TextUtils.isEmpty(isAbroad)||"无".equals(isAbroad)){
                pickerDialog.show();
                pickerDialog.showList(ResumeModel.getAbroadAll(), abroadView);
                pickerDialog.setListener(itemContent -> onAbroadPicked(isAbroad,itemContent));
            }else {
                intent.setClass(this, WorkStateActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("stateID", abroadIds);
                intent.putExtra("state", abroadNames);
                startActivityForResult(intent, 1200);
            }

        }


    }
    //是否拒绝签证
    private void onVisaPicked(String isVisaName,String itemContent){
        if ("是".equals(itemContent)) {
            Intent intent = new Intent(this, WorkStateActivity.class);
            intent.putExtra("type", 5);
            startActivityForResult(intent, 1201);

            visaView.setText("否".equals(isVisaName)?"否":"");

        }
        pickerDialog.dismiss();
    }

    //获取流畅的语言
    private void onLanguagePicked(String isLanguage,String itemContent){
        // "会" opens the language screen. The label is reset the same way as for visa, keeping a
        // prior "不会" and otherwise clearing.
        if ("会".equals(itemContent)) {
            Intent intent = new Intent(this, SelectedViewActivity.class);
            startActivityForResult(intent, 1100);
            languageView.setText("不会".equals(isLanguage)?"不会":"");

        }
        pickerDialog.dismiss();
    }

    //境外工作经历
    private void onAbroadPicked(String isAbroad,String itemContent){
        // "有" opens the country screen for overseas work; a prior "无" is kept and any other label
        // is cleared until a result returns.
        if ("有".equals(itemContent)) {
            Intent intent = new Intent(this, WorkStateActivity.class);
            intent.putExtra("type", 5);
            startActivityForResult(intent, 1200);
            abroadView.setText("无".equals(isAbroad)?"无":"");
        }
        pickerDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A closed screen that returns no intent leaves every label and list as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1201: // 是否拒签问题
                ArrayList<String> visaState = data.getStringArrayListExtra("state");
                ArrayList<String> visaID = data.getStringArrayListExtra("stateID");
                // An empty country selection means "否": the label is set to it and the refusal
                // maps are emptied, so the save sends no countries.
                if (visaState == null || visaState.size() == 0) {
                    visaView.setText("否");
                    rejectCountryMaps.clear();
                    return;
                }

                rejectCountryMaps.clear();
                visaNames=visaState;
                visaIds=visaID;
                // The maps are rebuilt from the returned IDs only, replacing the cleared list; the
                // names are used just for the label.
                rejectCountryMaps=ResumeHelper.onMapListId(visaIds);
                visaView.setText(ResumeHelper.getStringListName(visaNames));
                break;
            case 1200: // 境外状态
                ArrayList<String> abroadState = data.getStringArrayListExtra("state");
                ArrayList<String> abroadID = data.getStringArrayListExtra("stateID");
                // An empty overseas selection becomes "无" and clears the submitted country maps.
                if (abroadState == null || abroadState.size() == 0) {
                    abroadView.setText("无");
                    workedCountryMaps.clear();
                    return;
                }

                workedCountryMaps.clear();
                abroadNames=abroadState;
                abroadIds=abroadID;
                workedCountryMaps=ResumeHelper.onMapListId(abroadIds);
                abroadView.setText(ResumeHelper.getStringListName(abroadNames));
                break;

            case 1100://语言
                ArrayList<String> languageName = data.getStringArrayListExtra("languaName");//程度
                ArrayList<String> languageIDs = data.getStringArrayListExtra("languaId");//id
                ArrayList<String> TwoName = data.getStringArrayListExtra("TwoName");//语言
                ArrayList<String> TwoId = data.getStringArrayListExtra("TwoId");//语言id
                // The stored lists are replaced before the empty check, so an empty result also
                // clears the preselection for the next visit.
                languageNames=TwoName;
                languageIds=TwoId;
                languageExtaIds=languageIDs;
                languageExtaNames=languageName;
                if (languageName == null || languageName.size() == 0) {
                    languageView.setText("不会");
                    languageMaps.clear();
                    return;
                }
                StringBuilder languaStr = new StringBuilder();
                languageMaps.clear();
                // Levels, level IDs, language names and language IDs are read by the same index,
                // so all four lists must be the same length. Example: names ["A","B"] with levels
                // ["x","y"] build "A | x、B | y、", and the last separator is dropped when shown.
                for (int i = 0; i < languageName.size(); i++) {
                    languaStr.append(TwoName.get(i)).append(" | ")
                            .append(languageName.get(i)).append("、");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", TwoId.get(i));
                    map.put("exta", languageIDs.get(i));
                    languageMaps.add(map);
                }
                languageView.setText(StringUtils.removeLastChar(languaStr));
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
        updateIntroCount(s);
    }

    /**
     * Updates the length counter against the 100-character limit. Longer text is not cut off; the
     * user gets a toast, the counter stays at 100/100 and the keyboard closes.
     */
    private void updateIntroCount(Editable s) {
        if (s.length() == 0) {
            reportNumView.setText("0/100");
        } else if (s.length() > 100) {
            ToastUtils.getInstance().setText("最多可输入100字描述").show();
            reportNumView.setText(String.format("%s/%s", 100, 100));
            hideKeyBoard();
        } else {
            reportNumView.setText(String.format("%s/%s", s.length(), 100));
        }
    }



    /**
     * True only when all five trimmed values equal the baselines from fillViews. With no resume
     * passed, the null baselines never match, so the form always counts as changed.
     */
    private boolean isContentUnchanged() {
        String passportNames = passportView.getText().toString().trim();
        String isVisa = visaView.getText().toString().trim();
        String isLanguage = languageView.getText().toString().trim();
        String isAbroad = abroadView.getText().toString().trim();
        String introContent = introEdit.getText().toString().trim();
        if (!passportNames.equals(passportText)
                ||!isVisa.equals(rejectedText)
                ||!isAbroad.equals(abroadText)
                ||!isLanguage.equals(languageText)
                ||!introContent.equals(comment)){

            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handed to the unsaved-changes handler and then consumed, so the default finish
        // does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResumeHelper.onRefreshCancle(this, (ViewGroup) findViewById(R.id.container_layout),isContentUnchanged());
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean slideFinish() {
        // The swipe-to-close gesture is turned off for this screen, so leaving goes through the
        // back handlers.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics start and end events pair
        // up.
        TCAgent.onPageStart(ZcqApplication.instance(), "具备条件页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "具备条件页面");
    }
}
