/*
 * Shows a paged list of resumes under two tabs, recommended and own, filtered by tag checkboxes
 * and search text, plus a label with today's resume-view quota. initView wires the title-bar tabs,
 * search field, refresh layout and checkboxes, then starts three requests: the first resume page,
 * the company level and the tag list. Tab clicks, text changes and checkbox toggles all reset
 * pageIndex to 0 and reload, while load-more increments it; tabType, pageIndex, selectedTags and
 * queryText are the shared state each load reads. EventBus registration spans onCreate to
 * onDestroy, so other screens can remove a resume from the list or ask for the quota to be
 * reloaded.
 */
package com.torrerel.zcqapp.resume.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter.ItemMatchCallback;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.resume.model.RecommendResumeModel;
import com.torrerel.zcqapp.resume.model.ResumeTagList;
import com.torrerel.zcqapp.resume.request.ResumeInfoRequest;
import com.torrerel.zcqapp.resume.request.ResumeListRequest;
import com.torrerel.zcqapp.resume.widget.ResumeCaraView;
import com.torrerel.zcqapp.resume.widget.ResumeHeadTitleBar;
import com.torrerel.zcqapp.team.event.RefreshDataEvent;
import com.torrerel.zcqapp.users.event.CompanyLevelEvent;
import com.torrerel.zcqapp.users.event.RefreshLevelEvent;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;
import com.torrerel.zcqapp.users.request.CompanyLevelRequest;
import com.torrerel.zcqapp.users.ui.LevelCompanyActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.ViewScrollHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简历界面
 */

public class ResumeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener {
    /**
     * loadResumes picks the recommended endpoint only for 0; any other value picks the own-resume
     * endpoint.
     */
    private int tabType = 0;//0 推荐简历  1 我的简历
    /**
     * Zero-based page sent with each request; page 0 also shows the loading dialog and may show
     * the empty view.
     */
    private int pageIndex = 0;
    private SearchView searchView;

    private LinearLayout focusLayout;

    private PullRefreshLayout refreshLayout;
    private ResumeListAdapter adapter;

    private View emptyView;
    private TextView levelTextView;


    //开关Layout
    private View checkBoxLayout;
    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;
    private CheckBox thirdCheckBox;
    /**
     * Tag ids as strings, read from the checkbox tags and joined with commas into every request,
     * so ids "3" and "7" are sent as "3,7" and an empty list is sent as "".
     */
    private ArrayList<String> selectedTags; //选取的标签
    /**
     * Set only when the tag response carries a data array; its first element is the only one used.
     */
    private ResumeTagList tagList;
    /**
     * Last search text, reused by load-more and tag toggles; null until the search field first
     * reports a change.
     */
    private String queryText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so onRefreshData and onRefreshLevel receive
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        final ResumeHeadTitleBar titleBar = (ResumeHeadTitleBar) findViewById(R.id.title_bar);
        titleBar.setStatusBarPadding(getActivity());
        titleBar.setSelectedOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Switching tabs restarts at page 0 through the two-argument overload, so the
                // request carries the selected tags but an empty search text.
                titleBar.highlightSelectedTab();
                tabType = 0;
                getBaseActivity().hideKeyBoard();
                pageIndex = 0;
                loadResumes(tabType, pageIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setmMineViewOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                titleBar.highlightMineTab();
                // Same reset as the recommended tab, but tabType 1 selects the own-resume
                // endpoint.
                tabType = 1;
                getBaseActivity().hideKeyBoard();
                pageIndex = 0;
                loadResumes(tabType, pageIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        focusLayout = (LinearLayout) findViewById(R.id.focus);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Reads SearchView's private mSearchPlate field by reflection to clear its background; any
        // exception is printed and setup continues with the default background.
        if(searchView!=null){
            try{
                //--拿到字节码
                Class<?> argClass = searchView.getClass();
                //--指定某个私有属性，mSearchPlate是SearchView的私有属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射，只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The fragment handles text changes, so each edit of the query reloads page 0.
            searchView.setOnQueryTextListener(this);

            // Resolves the framework id of the SearchView's inner text field by name so its text
            // size and colours can be set.
            int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView =  searchView.findViewById(id);
            textView.setTextColor(getResources().getColor(R.color.master_text_color_1));
            textView.setTextSize(16);
            textView.setHintTextColor(getResources().getColor(R.color.master_font_hint_color));
        }

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        refreshLayout = (PullRefreshLayout)findViewById(R.id.listview);
        levelTextView = (TextView)findViewById(R.id.level_look_resume);
        levelTextView.setOnClickListener(this);
        levelTextView.setSelected(true);

        adapter = new ResumeListAdapter(getBaseActivity());
        // The listener pages through results in onLoadMore and re-evaluates the tag row in
        // onScrollStateChanged.
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        emptyView = findViewById(R.id.view_empty);


        //简历标签
        checkBoxLayout = findViewById(R.id.view_checkbox);
        firstCheckBox = (CheckBox) findViewById(R.id.checkbox1);
        firstCheckBox.setOnCheckedChangeListener(this);
        secondCheckBox = (CheckBox) findViewById(R.id.checkbox2);
        secondCheckBox.setOnCheckedChangeListener(this);
        thirdCheckBox = (CheckBox) findViewById(R.id.checkbox3);
        thirdCheckBox.setOnCheckedChangeListener(this);

        // Must exist before the loadResumes call below, which joins this list into the request.
        selectedTags = new ArrayList<>();

        refreshLayout.setAllowDragged(false);  // 禁止滑动
        pageIndex = 0;
        // Starts the first page, the quota label and the tag row; each request updates its own
        // views in its own callback.
        loadResumes(tabType, pageIndex);
        loadCompanyRightLevel();//设置店铺级别
        loadResumeTags();//简历标签
    }


    //简历标签
    private void loadResumeTags(){
        // Tag ids from this response become the checkbox tags that onCheckedChanged adds to
        // selectedTags.
        ResumeInfoRequest request = new ResumeInfoRequest(ApiUrls.RESUME_TAG_LIST);
        getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                if (mCode == 200){
                    JSONArray array = jsonObject.optJSONArray("data");

                    if (array !=null){
                        tagList = new ResumeTagList(array.optJSONObject(0));
                    }

                }
            }

            @Override
            public void updateUI(String message, boolean cached) {
                super.updateUI(message, cached);
                // The row is shown whenever a tag list was parsed, but the checkboxes get text and
                // ids only when it holds exactly three tags; otherwise they keep their layout
                // values.
                if (mCode == 200 && tagList != null){
                    checkBoxLayout.setVisibility(View.VISIBLE);
                    if (tagList.getTags().size() == 3){
                        ArrayList<TagModel>   tagModels = tagList.getTags();
                        firstCheckBox.setText(tagModels.get(0).getName());
                        // The id is stored as a string, e.g. 5 becomes "5", because
                        // onCheckedChanged casts the view tag back to String.
                        firstCheckBox.setTag(""+tagModels.get(0).getId());
                        secondCheckBox.setText(tagModels.get(1).getName());
                        secondCheckBox.setTag(""+tagModels.get(1).getId());
                        thirdCheckBox.setText(tagModels.get(2).getName());
                        thirdCheckBox.setTag(""+tagModels.get(2).getId());

                    }
                }else {
                    // A failed response or missing tag list hides the whole filter row.
                    checkBoxLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }


    //店铺级别相关信息
    private void loadCompanyRightLevel() {
        CompanyLevelRequest companyLevelRequest = new CompanyLevelRequest();
        getNetUtil().request(companyLevelRequest, new JsonResponseCallback() {

            // Held on the callback so the model parsed in parseJson is available to updateUI.
            CompanyRightLevelModel levelModel;

            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                if (mCode == 200){
                    levelModel = new CompanyRightLevelModel(jsonObject.optJSONObject("data"));
                }
            }

            @Override
            public void updateUI(String message, boolean cached) {
                super.updateUI(message, cached);
                if (mCode == 200){
                    if (levelModel != null){
                        showResumeCount(levelModel);
                        // Posts the parsed model so other subscribers get the same level data
                        // without another request.
                        EventBus.getDefault().post(new CompanyLevelEvent(levelModel));
                    }

                }else {
                    // Only a non-200 code hides the label; a 200 with no model leaves it as it
                    // was.
                    levelTextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    //显示简历次数
    private void showResumeCount(CompanyRightLevelModel levelModel){
        if (levelModel!=null){
            //简历查看操作次数
            levelTextView.setVisibility(View.VISIBLE);
            // With getAvailable() returning 5, the label reads "今日可查看简历数：5".
            levelTextView.setText(String.format("今日可查看简历数：%s", levelModel.getAvailable()));
        }

    }

    private void loadResumes(int type, int position) {
        // Overload that sends an empty search text.
        loadResumes(type, position, "");
    }

    private void loadResumes(int type, int position, String job) {

        // Only page 0 opens the loading dialog, but updateUI and onError both close it, so every
        // outcome ends loading.
        if (position == 0) {
            getBaseActivity().onStartLoading("数据加载中,请稍后...");
        }
        ResumeListRequest request;
        //推荐简历
        if (type == 0) {
            // Both branches send the same page, tags and text; only the URL differs with type.
            request = new ResumeListRequest(ApiUrls.RECOMMEND_RESUME_LIST, position,StringUtils.join(selectedTags.toArray(),","),job);
        } else {
            //我的简历
            request = new ResumeListRequest(ApiUrls.MY_RESUME_LIST, position,StringUtils.join(selectedTags.toArray(),","),job);
        }
        getNetUtil().request(request, new JsonResponseCallback() {

            ArrayList<RecommendResumeModel> list;

            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                if (mCode == 200) {
                    list = new ArrayList<>();
                    // A missing content array leaves the list empty, not null.
                    JSONArray array=jsonObject.optJSONObject("data").optJSONArray("content");
                    if (array!=null) {
                        for (int i=0;i<array.length();i++) {
                            RecommendResumeModel model=new RecommendResumeModel(array.optJSONObject(i));
                            list.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean cached) {
                super.updateUI(message, cached);

                if (mCode == 200) {
                    // The empty view is set only for an empty first page; an empty later page
                    // leaves the list as it is.
                    if (position == 0 && list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    }
                    // list is non-null here because parseJson creates it whenever mCode is 200;
                    // the boolean is true only for page 0.
                    adapter.setData(position == 0 ? true : false, 15, refreshLayout, list);
                } else {
                    // On a non-200 code the server's message is toasted and the adapter is left
                    // unchanged.
                    ToastHelper.getInstance().setText(message).show();
                }
                getBaseActivity().onEndLoading();

            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                getBaseActivity().onEndLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resume;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false keeps the SearchView's default submit handling; searching already
        // happens in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change reloads from page 0, and the text is saved for later tag
        // toggles.
        pageIndex = 0;
        loadResumes(tabType, pageIndex, newText);
        queryText = newText;
        return false;
    }

    /**
     * Only onLoadMore and onScrollStateChanged do work; refresh and scroll callbacks are empty.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {}

        @Override
        public void onLoadMore() {
            // Incremented before loading, so the first load-more asks for page 1; a null or empty
            // queryText is sent as "".
            pageIndex++;
            loadResumes(tabType, pageIndex, TextUtils.isEmpty(queryText) ? "" : queryText);
        }

        @Override
        public void onRefreshing(boolean isRefreshing) {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i1) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int position) {
            updateCheckBoxVisibility();
        }
    };

    //更新checkBox
    private void updateCheckBoxVisibility(){
        // Visibility depends only on whether the refresh layout has a card at index 0: shown if it
        // does, hidden if not.
        ResumeCaraView headView = refreshLayout.getCardView(0);
        if (checkBoxLayout != null){
            if (headView !=null){
                float endL = headView.getHeight() - checkBoxLayout.getHeight();
                int viewTop =  ViewScrollHelper.getViewTop(checkBoxLayout);
                float result = -viewTop /endL;
                checkBoxLayout.setVisibility(View.VISIBLE);
            }else {
                checkBoxLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Pulls focus onto this layout each time the page resumes, away from views such as the
        // search field.
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.requestFocus();
        // Page timing starts here and ends in onRealPause under the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(),"简历页面");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"简历页面");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //更新简历列表
    @Subscribe
    public void onRefreshData(final RefreshDataEvent event){

        // Removes every adapter item whose id equals the event id; null items and empty ids never
        // match.
        adapter.forEachMatch(new ItemMatchCallback<RecommendResumeModel>() {
            @Override
            public void onMatch(int position, RecommendResumeModel item) {
                super.onMatch(position, item);
                adapter.removeItem(position);
            }

            @Override
            public boolean isMatch(int position, RecommendResumeModel item) {

                if (item!=null && !TextUtils.isEmpty(item.id) && item.id.equals(event.id)){
                    return true;
                }
                return false;
            }


        });

    }

    //简历次数监听
    @Subscribe
    public void onRefreshLevel(RefreshLevelEvent event){
        // The quota is reloaded only when the event asks for it.
        if (event.needRefresh){
            loadCompanyRightLevel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeated click is still tracked but does nothing else.
        if (ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the quota label opens the company level screen; other views reaching here are just
        // tracked.
        if (v == levelTextView){
            Intent  i =new Intent(getBaseActivity(), LevelCompanyActivity.class);
            getBaseActivity().startActivity(i);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //简历标签
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String tagID = (String) buttonView.getTag();

        // A checked box adds its tag id and an unchecked box removes it; toggleTag's flag means
        // remove, so the value is inverted.
        if (isChecked){
            toggleTag(false,tagID);
        }else {
            toggleTag(true,tagID);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void   toggleTag(boolean islessTag,String tagID){
        if (islessTag){
            selectedTags.remove(tagID);
        }else {
            selectedTags.add(tagID);
        }
        // Any tag change restarts at page 0, keeping the current search text; a null or empty text
        // goes through the overload that sends "".
        pageIndex = 0;
       if (TextUtils.isEmpty(queryText)){
           loadResumes(tabType,pageIndex);
       }else {
           loadResumes(tabType,pageIndex,queryText);
       }
    }
}
