/*
 * Collects a new user's gender, age and up to three work tags, then submits them in two requests
 * before opening MainActivity. initView binds the views and starts loadTags, which fills
 * TagAdapter from the tag list response. Each change to gender, age or tag selection calls
 * updateSubmitState, which enables the next button only when all three are set. Pressing the
 * button runs submit, which checks the fields again, posts the personal auth type, and only on
 * code 200 posts the profile fields. The gender field also marks "not chosen": it stays 2 until a
 * sex view is tapped.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.resume.widget.BirthdayPickerDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.TagListRequest;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.users.model.WorkTagModel;
import com.torrerel.zcqapp.users.widget.OnAgeRefreshListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.paylibrary.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *完善个人信息页面
 */
public class PersonageMessageActivity extends BaseActivity implements View.OnClickListener, OnAgeRefreshListener {
    private TextView sexBoyView,sexGirlView, ageView;
    private GridView tagGridView;
    private TextView nextButton;
    private TagAdapter tagAdapter;
    /**
     * 2 means no choice yet. setGender stores 1 for the boy view and 0 for the girl view, and both
     * submit and updateSubmitState refuse 2.
     */
    private int gender = 2;
    /**
     * One popup is reused for every over-limit warning, and its click listener is set again on
     * each warning.
     */
    private HintPopup messageDialog;


    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_new_user_layout);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.translucent(this, getResources().getColor(R.color.master_white_color));
        // useDefaultStatusBar returns false here, so immersionBar receives true.
        immersionBar(!useDefaultStatusBar());

        sexBoyView = (TextView) findViewById(R.id.sex_boy);
        sexBoyView.setOnClickListener(this);

        sexGirlView = (TextView) findViewById(R.id.sex_girl);
        sexGirlView.setOnClickListener(this);

        ageView = (TextView) findViewById(R.id.user_age_verify);
        ageView.setOnClickListener(this);

        tagGridView = (GridView) findViewById(R.id.biao_gridview);

        nextButton = (TextView) findViewById(R.id.person_next_message);
        nextButton.setOnClickListener(this);

        SpannableString ss = new SpannableString("请选择");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ssret = new SpannedString(ss);

        ageView.setHint(ssret);

        // The adapter must exist before loadTags runs, because its callback adds the parsed tags
        // to it and only then attaches it to tagGridView.
        tagAdapter = new TagAdapter(this);
        loadTags();

        messageDialog=new HintPopup(this);

        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's list. A null item skips the toggle, but
                // updateSubmitState and tracking still run.
                final WorkTagModel item = tagAdapter.getItem(position);
                if (item != null) {
                    // Unchecking is always allowed; only a new check is limited.
                    if (item.checked) {

                        item.checked = !item.checked;
                        tagAdapter.notifyDataSetChanged();

                    } else {
                        // getSelectedCount counts the checked items before this one is toggled.
                        // With 3 already checked, 3 > 2 shows the popup and the fourth tag stays
                        // unchecked; with 2 checked, the tap makes it 3.
                        if (getSelectedCount()>2){

                            // show is called before the content and button text are set, and the
                            // dismiss listener is replaced on every over-limit tap.
                            messageDialog.show();
                            messageDialog.setContent("最多只能选择3个工种");
                            messageDialog.setButtonText("知道了");
                            messageDialog.setOnButtonClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                        }else {
                            item.checked = !item.checked;
                            tagAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs after every tap, including a blocked one, so the button state follows the
                // current selection.
                updateSubmitState();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void submit() {

        // Empty text after trimming means no age has been entered.
        String ageStr = ageView.getText().toString().trim();

        // The checks run in order: age present, then age value, then gender. Only the first
        // failing check shows a toast, and nothing is sent until all of them pass.
        if (TextUtils.isEmpty(ageStr)){

            ToastHelper.getInstance().setText("请填写年龄").show();

        }else {

            String ageVerify=StringUtils2.trimTrailingChar(ageStr);

            // trimTrailingChar returns "0" for a rejected age. Any other result is passed to
            // Integer.parseInt below, so it must be a plain integer string.
            if ("0".equals(ageVerify)){

                ToastHelper.getInstance().setText("请填写合适的年龄").show();

            }else {

                if (gender==2){

                    ToastHelper.getInstance().setText("请选择性别").show();

                }else {

                    // postBuilder collects each tag name followed by a comma, so two tags give
                    // "A,B,". longList collects their ids in the same order.
                    StringBuilder postBuilder = new StringBuilder();
                    ArrayList<Long>longList=new ArrayList<Long>();
                    if (tagAdapter != null) {
                        final ArrayList<WorkTagModel> tagModels = tagAdapter.getSelectedTags();
                        if (tagModels != null && tagModels.size() > 0) {
                            final int myTagsCount = tagModels.size();
                            for (int i = 0; i < myTagsCount;i++) {
                                WorkTagModel tagUserModel = tagModels.get(i);
                                // getSelectedTags already returns only checked items, so this test
                                // keeps all of them.
                                if (tagUserModel.checked) {
                                    longList.add(tagUserModel.id);
                                    postBuilder.append(tagUserModel.name).append(",");
                                }
                            }
                        }
                    }

                    // This loading view is hidden by the callbacks of submitAuthType and submitInfo.
                    onStartLoading("数据提交中,请稍后...");

                    // Here gender is 1 or 0, birthday is derived from the age integer by
                    // ageToBirthYear, post carries the id list, and incumbentWork carries the
                    // joined names after removeLastChar.
                    final Map<String, Object> params = new HashMap<>();
                    params.put("gender",gender);
                    params.put("birthday", StringUtils2.ageToBirthYear(Integer.parseInt(ageVerify)));
                    params.put("post", longList);
                    params.put("incumbentWork", StringUtils2.removeLastChar(postBuilder));

                    // The profile params are held until the auth-type request succeeds;
                    // submitAuthType passes them on to submitInfo.
                    submitAuthType(params);

                }
            }
        }
    }


    /**
     * Posts the PERSONAL auth type first. A code of 200 in the JSON body chains to submitInfo with
     * the profile params; any other code shows the server message and hides the loading view.
     */
    private void submitAuthType(final Map<String, Object>params) {
        final Map<String,Object> paramsAuthType = new HashMap<>();
        paramsAuthType.put("authType", "PERSONAL");
        new ApiRequest().postJson(ApiUrls.AUTH_TYPE, paramsAuthType, new ApiRequest.ApiCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject responseObject = new JSONObject(response);
                    // optInt returns 0 when code is absent, so a body without it takes the error
                    // branch.
                    final int code = responseObject.optInt("code");
                    final String msg = responseObject.optString("message");

                    if (code == 200) {

                        // The loading view stays visible here, and submitInfo's callbacks end it.
                        submitInfo(params);


                    } else {

                        ToastHelper.getInstance().setText(msg).show();
                        onEndLoading();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);

                onEndLoading();
            }
        });
    }

    /**
     * Posts the profile map to PERSONAL_INFO. On code 200 it sets the auth-type status to 0 in
     * UserManager, opens MainActivity and finishes this screen so back does not return here. Other
     * codes show the message and keep the screen open.
     */
    private void submitInfo(Map<String, Object> params) {
        new ApiRequest().postJson(ApiUrls.PERSONAL_INFO, params, new ApiRequest.ApiCallback() {
            String id;
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    final int code = responseObject.optInt("code");
                    final String msg = responseObject.optString("message");
                    final JSONObject data = responseObject.optJSONObject("data");
                    if (data != null) {
                        id = data.optString("id");
                    }
                    if (code == 200) {

                        UserManager.getInstance().setAuthTypeStatus(0);

                        Intent intent = new Intent(PersonageMessageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        ToastHelper.getInstance().setText(msg).show();
                    }

                    // Reached for both codes, after finish has been requested on success, so the
                    // loading view is hidden either way.
                    onEndLoading();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);

                onEndLoading();
            }
        });
    }

    /**
     * 设置性别
     */
    private void setGender(int newGender) {

        // Only 1 and 0 change the dots and text colors of the two views. gender is stored and the
        // button rechecked for any value passed in.
        if (newGender==1){

            sexBoyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected_dot_image,0,0,0);
            sexBoyView.setTextColor(getResources().getColor(R.color.master_text_color_1));

            sexGirlView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inselected_dot_image,0,0,0);
            sexGirlView.setTextColor(getResources().getColor(R.color.master_text_color_5));

        }else if (newGender==0){

            sexBoyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inselected_dot_image,0,0,0);
            sexBoyView.setTextColor(getResources().getColor(R.color.master_text_color_5));

            sexGirlView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected_dot_image,0,0,0);
            sexGirlView.setTextColor(getResources().getColor(R.color.master_text_color_1));

        }

        gender = newGender;
        updateSubmitState();

    }

    //更新提交状态
    private void updateSubmitState() {

        // Rebuilds the checked id list from the adapter on each call rather than keeping a running
        // count.
        ArrayList<Long>longList=new ArrayList<Long>();
        if (tagAdapter != null) {
            final ArrayList<WorkTagModel> tagModels = tagAdapter.getSelectedTags();
            if (tagModels != null && tagModels.size() > 0) {
                final int myTagsCount = tagModels.size();
                for (int i = 0; i < myTagsCount;i++) {
                    WorkTagModel tagUserModel = tagModels.get(i);
                    if (tagUserModel.checked) {
                        longList.add(tagUserModel.id);
                    }
                }
            }
        }

        String ageStr = ageView.getText().toString().trim();

        // canSubmit is true when no tag is checked, and true disables the button.
        boolean canSubmit = longList.size() == 0 ;

        // Example: age "25", gender 1 and one checked tag give the enabled state. Clearing every
        // tag turns the button grey and disabled again.
        if (TextUtils.isEmpty(ageStr) || gender==2 || canSubmit) {
            nextButton.setBackgroundResource(R.drawable.grey_card_shape_bg_);
            nextButton.setEnabled(false);
        } else{
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.card_shape_bg_);
        }
    }

    /**
     * Needs tagAdapter to be set; initView creates it before any tag click can reach here.
     */
    public int getSelectedCount() {
        return tagAdapter.getSelectedTags().size();
    }

    /**
     * 加载标签数据
     */
    private void loadTags() {
        // netUtil comes from BaseActivity. parseJson builds the list and updateUI then applies it.
        final TagListRequest tagRequest = new TagListRequest();
        netUtil.request(tagRequest, new JsonResponseCallback(){
            ArrayList<WorkTagModel> tags;
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                // Only a 200 code builds the list, with one WorkTagModel per object in the data
                // array.
                if (mCode == 200) {
                    // tags is created only for code 200, and updateUI reads it only under the
                    // same check.
                    tags = new ArrayList<WorkTagModel>();
                    final JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        final int taglen = data.length();
                        WorkTagModel tag = null;
                        for (int i = 0; i < taglen; i++) {
                            tag = new WorkTagModel(data.optJSONObject(i));
                            tags.add(tag);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // An empty data array hides the grid, so no tag can be chosen and the button
                    // stays disabled.
                    if (tags.size() == 0) {
                        tagGridView.setVisibility(View.GONE);
                    } else {
                        tagAdapter.addAll(tags);
                        // The adapter is attached only once data exists, so before that the grid
                        // shows nothing.
                        tagGridView.setAdapter(tagAdapter);

                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
            }
        });


    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // isFastDoubleClick filters rapid repeat taps. The tracking call below runs whether or not
        // the tap was handled.
        if (!ClickUtils.isFastDoubleClick()) {
            if (v == nextButton) {

                submit();

            } else if (v==sexBoyView){
                // The boy view maps to 1 and the girl view to 0.
                setGender(1);
            }else if (v==sexGirlView){
                setGender(0);
            } else if (v == ageView) {
                hideKeyBoard();
                // The picker is bound to ageView; its update callback reaches onRefreshAge, which
                // re-checks the button.
                final BirthdayPickerDialog age = new BirthdayPickerDialog(PersonageMessageActivity.this, 0, ageView);
                age.setAgeChangeListener(this);
                age.show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Holds every loaded tag and keeps the selection in each WorkTagModel's checked flag; getView
     * styles each label from that flag.
     */
    private static class TagAdapter extends ArrayAdapter<WorkTagModel> {
        /**
         * Both colors are read once from the application's resources when the adapter is built.
         */
        private int selectedColor = ZcqApplication.instance().getResources().getColor(R.color.master_white_color);
        private int unselectedColor =  ZcqApplication.instance().getResources().getColor(R.color.master_text_color_4);


        public TagAdapter(Context context) {
            // Starts with an empty list, and loadTags adds the items with addAll.
            super(context, R.layout.view_label_tag, new ArrayList<WorkTagModel>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new view is inflated only when none is recycled. The holder is stored as the
            // view's tag so recycled views skip the setup.
            if (convertView == null) {
                final TextView label= (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_label_tag, null);
                holder = new ViewHolder();
                holder.label = label;
                label.setTag(holder);
                convertView=holder.label;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WorkTagModel item = getItem(position);
            assert item != null;
            // Background and text color both follow checked, so notifyDataSetChanged after a
            // toggle repaints the label.
            holder.label.setBackgroundResource(item.checked ? R.drawable.btn_selected_tag_round : R.drawable.manage_shape_grey);
            holder.label.setText(item.name);
            holder.label.setTextColor(item.checked ? selectedColor : unselectedColor);
            return convertView;
        }

        class ViewHolder {

            TextView label;

        }

        /**
         * Scans all items in order and returns a new list of the checked ones; an empty adapter
         * gives an empty list.
         */
        public ArrayList<WorkTagModel> getSelectedTags() {
            final ArrayList<WorkTagModel> tags = new ArrayList<WorkTagModel>();
            final int  count = getCount();
            for (int i = 0; i < count; i++) {
                final WorkTagModel item = getItem(i);
                if (item != null && item.checked) {
                    tags.add(getItem(i));
                }
            }
            return tags;
        }
    }

    protected boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, pairing each resume with the next
        // pause.
        TCAgent.onPageStart(ZcqApplication.instance(), "个人信息页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),  "个人信息页");
    }


    @Override
    public void onRefreshAge() {
        updateSubmitState();
    }
}
