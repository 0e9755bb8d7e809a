/*
 * Runs the screen for applying to start a live stream, or for editing an earlier application when
 * an ask id arrives in the intent. onCreate fetches the genre map first, and only after it arrives
 * does it fetch the earlier application, so that saved genre ids can be matched to names. The user
 * then picks a cover, a name, a time range, an audience, genres and tags, using popups and a
 * separate tag screen that sends its result back over EventBus. On submit the inputs are checked,
 * the covers are uploaded, and a parameter map is posted. On success the screen posts an empty
 * event, opens the application list and closes.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.lxj.xpopup.XPopup;
import com.torrerel.commonbase.util.BitmapFileUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.form.SelectListHolder;
import com.torrerel.zcqapp.addvideo.ui.PostVideoTagActivity;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.event.LiveEmptyHolder;
import com.torrerel.zcqapp.live.model.LiveApplyDetailsModel;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.live.widget.ImageSelectorPageFragment;
import com.torrerel.zcqapp.live.widget.PersonSelectItem;
import com.torrerel.zcqapp.live.widget.SelectModel;
import com.torrerel.zcqapp.live.widget.SelectMultipleChoicePopupWindow;
import com.torrerel.zcqapp.live.widget.SelectPersonPopupWindow;
import com.torrerel.zcqapp.live.widget.SelectTimePopupWindow;
import com.torrerel.zcqapp.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 开播申请
 */
public class LiveApplyActivity extends BaseActivity implements TextWatcher {
    BaseWhiteTitleBar titleBar;
    /** 直播间名称 */
    EditText liveNameInput;
    /** 直播间名称字数 */
    TextView liveNumText;
    /** 直播时间 */
    RelativeLayout timeLayout;
    /**
     * Shows the chosen range that showTime builds; it is only filled from the time popup's
     * callback.
     */
    TextView timeText;
    /** 直播主体 */
    RelativeLayout personLayout;
    TextView personText;
    /** 所属类别 */
    RelativeLayout sortLayout;
    TextView sortText;
    private SuperButton submitButton;
    /** 直播封面 */
    private ImageSelectorPageFragment coverFragment;
    /** 开始时间（毫秒） */
    private String startTimeMillis;
    /** 结束时间（毫秒） */
    private String endTimeMillis;

    /**
     * Values sent as liveClient. They do not follow the order of clientNames, where index 0 is
     * merchant (CLIENT_B) and index 1 is job seeker (CLIENT_C).
     */
    public static final int CLIENT_C = 0;
    public static final int CLIENT_B = 1;
    public static final int CLIENT_B_C = 2;

    /** 直播类型（0：求职者，1：商家，2：商家+求职者） */
    private int clientType = -1;

    /** 直播名称 */
    private String liveName;

    /** 选择直播时间 */
    SelectTimePopupWindow timePopup;

    /** 正在提交 */
    private boolean submitting;

    /** 直播预约集合 */
    ArrayList<LiveApplyRM> liveApplyList = new ArrayList<>();

    /** 直播申请单 */
    LiveApplyDetailsModel details;

    /** 直播申请单ID */
    String askId;

    /** 直播分类 */
    ArrayList<String> genreIds = new ArrayList<>();

    /**
     * Kept parallel to genreIds, in the same order. fillDetails appends to both together and
     * onGenreSelected replaces both together.
     */
    ArrayList<String> genreNames = new ArrayList<>();

    /** 直播分类集合 */
    ArrayList<SelectModel> genres = new ArrayList<>();

    /** 直播标签 */
    ArrayList<SelectModel> tags = new ArrayList<>();

    /**
     * Holds the saved cover URL while editing, which is passed to the cover fragment. submit
     * clears it and refills it with uploaded paths, which submitApply joins with commas.
     */
    private List<String> coverUrls = new ArrayList<>();

    /** 直播标签 */
    ViewGroup tagLayout;
    TextView tagText;

    /** 时区 */
    TextView timeZoneText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so tag results from the tag screen reach getTagData;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.live_activity_apply);
        initViews();
        // Starts the chain genres, then details; loadLiveDetails is only called from the genre
        // callback.
        loadGenres();
    }

    /**
     * 列表客户端名词
     */
    String[] clientNames = new String[]{"商家", "求职者"};

    /**
     * Index 0 is merchant and index 1 is job seeker, matching clientNames. Used to pre-check the
     * audience popup, and rewritten by onClientSelected.
     */
    boolean[] clientChecked = new boolean[]{false, false};

    /**
     * xml初始化
     */
    private void initViews() {
        initTitleBar();

        // Must run before any details are filled, since fillDetails passes the saved cover to
        // coverFragment.
        initLiveCover();

        Intent data = getIntent();
        if (data != null) {
            if (data.hasExtra("live_apply_data")) {
                // When the extra is absent the field keeps its empty list, so the time popup gets
                // an empty booking list.
                liveApplyList = (ArrayList<LiveApplyRM>) data.getSerializableExtra("live_apply_data");
            }

            if (data.hasExtra("askId")) {
                // With no askId, loadLiveDetails returns early and submitApply leaves out the id
                // parameter.
                askId = data.getStringExtra("askId");
            }
        }

        submitButton = findViewById(R.id.sbt_live_apply);
        liveNameInput = findViewById(R.id.et_live_name);
        // The activity is its own TextWatcher; afterTextChanged keeps the length counter current.
        liveNameInput.addTextChangedListener(this);
        liveNumText = findViewById(R.id.tv_live_num);

        timeLayout = findViewById(R.id.rl_live_time);
        timeText = findViewById(R.id.tv_live_time);

        personLayout = findViewById(R.id.rl_live_person);
        personText = findViewById(R.id.tv_live_person);

        sortLayout = findViewById(R.id.rl_live_sort);
        sortText = findViewById(R.id.tv_live_sort);

        tagLayout = findViewById(R.id.rl_live_tag);
        tagText = findViewById(R.id.tv_live_tag);

        timeZoneText = findViewById(R.id.tv_time_zone);

        // Each of these views uses the activity as its listener, and the switch in onClick(int)
        // handles their ids.
        timeLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Built once and handed the existing booking list; every later selection comes back
        // through showTime.
        timePopup = new SelectTimePopupWindow(this, liveApplyList);
        timePopup.setOnTimeSelectListener((startTimeMillis, endTimeMillis) -> showTime(startTimeMillis, endTimeMillis));
    }

    /**
     * 时间显示
     */
    private void showTime(long startMillis, long endMillis) {
        // Uses the device's default time zone, and only the hour is read, so minutes never appear:
        // a 14:30–16:45 pick shows as "14:00" and "16:00" on the same-day labels, for example
        // "3月5日 14:00-3月5日 16:00".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.setTimeInMillis(endMillis);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);

        String showTime = String.format("%s %s-%s %s"
                , com.torrerel.commonbase.util.TimeUtils.format(startMillis, "M月d日")
                , com.torrerel.commonbase.util.TimeUtils.padZero(startHour) + ":00"
                , com.torrerel.commonbase.util.TimeUtils.format(endMillis, "M月d日")
                , com.torrerel.commonbase.util.TimeUtils.padZero(endHour) + ":00");
        timeText.setText(showTime);

        // 开播时间毫秒数
        startTimeMillis = String.valueOf(startMillis);
        // Stored as decimal strings of epoch millis; submit treats an empty value as no time
        // chosen, and submitApply sends these strings unchanged.
        endTimeMillis = String.valueOf(endMillis);

        if (!com.torrerel.commonbase.util.TimeUtils.isBeijingTimeZone()) {
            // 非北京时区，显示北京时间
            Calendar calendarCn = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            // Calendar.MONTH is zero based, hence the +1 below. For example, a start of 02:00 UTC
            // on a device in UTC reads here as 10:00 Beijing time.
            calendarCn.setTimeInMillis(startMillis);
            String beijingTimeText = String.format("北京时间：%s %s开播"
                    , String.format("%s月%s日", calendarCn.get(Calendar.MONTH) + 1,
                            calendarCn.get(Calendar.DAY_OF_MONTH))
                    , com.torrerel.commonbase.util.TimeUtils.padZero(calendarCn.get(Calendar.HOUR_OF_DAY)) + ":00");
            // Only made visible on this branch; on a Beijing-zone device the line keeps its layout
            // visibility.
            timeZoneText.setVisibility(View.VISIBLE);
            timeZoneText.setText(beijingTimeText);
        }
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.live_apply));
        titleBar.bindActivity(this);
        // The back button just finishes the activity, discarding any unsaved input.
        titleBar.setBackOnClick((v) -> onBackClick(v));
    }

    /**
     * 标题栏-返回按钮点击事件
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 直播封面初始化
     */
    public void initLiveCover() {
        // The cover picker is a fragment declared in the layout; submit reads its selected paths
        // and fillDetails prepends the saved cover to it.
        coverFragment = (ImageSelectorPageFragment) getSupportFragmentManager().findFragmentById(R.id.other_fragment);
    }

    /**
     * 查询直播申请详情
     */
    private void loadLiveDetails() {
        if (StringUtils2.isEmpty(askId)) {
            return;
        }

        RetrofitManager.getInstance().openAskGet(askId)
                .subscribe(new CustomerObserver<LiveApplyDetailsModel>(this, true) {
                    @Override
                    protected void onSafeNext(LiveApplyDetailsModel o) {
                        super.onSafeNext(o);
                        // Stored so fillDetails can read it; by this point genres is already
                        // loaded, because this request is only sent from the genre callback.
                        details = o;
                        fillDetails();
                    }
                });
    }

    /**
     * 填充数据
     */
    private void fillDetails() {
        if (details == null) {
            return;
        }

        // The name is only overwritten when the saved one is non-empty. setText also fires
        // afterTextChanged, so the counter updates.
        if (!StringUtils2.isEmpty(details.liveName)) {
            liveName = details.liveName;
            liveNameInput.setText(liveName);
        }

        // 直播封面
        if (!StringUtils2.isEmpty(details.liveCover)) {
            coverUrls.add(details.liveCover);
            coverFragment.prependPaths(coverUrls);
        }

        // Copied as is; a value outside 0–2 sets clientType but leaves personText unchanged.
        clientType = details.liveClient;
        if (clientType == CLIENT_C) {
            personText.setText("求职者");
        } else if (clientType == CLIENT_B) {
            personText.setText("商家");
        } else if (clientType == CLIENT_B_C) {
            personText.setText("商家,求职者");
        }

        // 所属类别
        if (details.genreIds != null && genres != null) {
            // Saved ids are ints while genre ids are string keys, so each int is turned into a
            // string and compared: id 3 matches a genre whose id is "3". Saved ids with no loaded
            // genre are dropped.
            for (int id : details.genreIds) {
                for (SelectModel model : genres) {
                    if (StringUtils2.equals(id + "", model.id)) {
                        genreIds.add(model.id);
                        genreNames.add(model.name);
                    }
                }
            }
            // Falls back to the placeholder "所属类别", which submit reads as no category selected.
            sortText.setText(!StringUtils2.isEmpty(DateUtils.join(genreNames, ",")) ? DateUtils.join(genreNames, ",") : "所属类别");
        }

        // System tags go first, then custom ones; submitApply later tells them apart by whether
        // the id is empty.
        tags.addAll(details.tagSysVos);
        tags.addAll(details.tagDiyVos);
        tagText.setText(DateUtils.joinField(tags, "name", ","));
    }

    /**
     * 直播分类查询
     */
    private void loadGenres() {
        RetrofitManager.getInstance()
                .listLiveGenre()
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onSafeNext(JsonElement o) {
                        super.onSafeNext(o);
                        // The response is a JSON object that maps genre id to genre name.
                        // getAsString expects each value to be a primitive, and the list follows
                        // the object's entry order.
                        Set<Map.Entry<String, JsonElement>> entries = o.getAsJsonObject().entrySet();
                        for (Map.Entry<String, JsonElement> entry : entries) {
                            SelectModel model = new SelectModel(entry.getKey(), entry.getValue().getAsString());
                            genres.add(model);
                        }
                        // Details are requested once the genre list has arrived, so fillDetails
                        // matches genre ids against the loaded genres.
                        loadLiveDetails();
                    }
                });
    }

    /**
     * 提交直播申请
     */
    private void submit() {
        // A copy of the fragment's list, so the upload works on a fixed snapshot of paths.
        ArrayList<String> paths = (ArrayList<String>) coverFragment.getSelectedPaths().clone();
        // Checks run in order: cover, name, time, audience, category. The first one that fails
        // shows a toast and stops.
        if (paths.isEmpty()) {
            ToastUtils.show("请添加封面");
            return;
        }

        liveName = liveNameInput.getText().toString().trim();
        if (StringUtils2.isEmpty(liveName)) {
            ToastUtils.show("请输入直播名称");
            return;
        }

        if (StringUtils2.isEmpty(startTimeMillis) || StringUtils2.isEmpty(endTimeMillis)) {
            ToastUtils.show("请选择直播时间");
            return;
        }

        if (clientType == -1) {
            ToastUtils.show("请选择直播对象");
            return;
        }

        // Category is checked through the label text rather than genreIds, so it relies on the
        // placeholder set by fillDetails and onGenreSelected.
        if ("所属类别".equals(sortText.getText().toString().trim())) {
            ToastUtils.show("请选择所属类别");
            return;
        }

        // 防止重复提交
        if (submitting) {
            return;
        }

        submitting = true;
        int size = paths.size();
        onStartLoading("0/" + size + "图片上传中,请稍候...");

        // Cleared so that only URLs returned by this upload are sent; this includes any cover that
        // came from the saved details.
        coverUrls.clear();
        FileUploader uploader = new FileUploader(1);
        uploader.uploadBatch(paths, "liveCover", size, new FileUploader.BatchCallback() {
            @Override
            public void onFinished() {
                super.onFinished();
                LiveApplyActivity.this.onEndLoading();
                // The loading dialog is closed before submitApply starts its own request, which
                // passes true to CustomerObserver.
                submitApply();
            }

            @Override
            public void onUploaded(int index, String path) {
                super.onUploaded(index, path);
                // URLs are appended in the order the callbacks arrive.
                coverUrls.add(path);
                // The progress text is built as size minus index over size.
                LiveApplyActivity.this.onStartLoading(size - index + "/" + size + "图片上传中,请稍候...");
            }

            @Override
            public void onFailed(int index) {
                super.onFailed(index);
                // Resets the guard so the user can tap submit again; this path closes the loading
                // dialog and shows no message.
                submitting = false;
                LiveApplyActivity.this.onEndLoading();
            }
        });
    }

    /**
     * 直播申请处理提交
     */
    private void submitApply() {
        Map<String, Object> params = new HashMap<>();
        params.put("liveClient", clientType);
        params.put("liveCover", DateUtils.join(coverUrls, ","));
        params.put("name", liveName);
        params.put("liveTimeStart", startTimeMillis);
        params.put("liveTimeEnd", endTimeMillis);
        // The id is sent only when an existing application was opened through askId.
        if (!StringUtils2.isEmpty(askId)) {
            params.put("id", askId);
        }

        // 所属类别
        List<Integer> categories = new ArrayList<>();
        for (int i = 0; i < genreIds.size(); i++) {
            // The ids are numeric string keys from the genre map; Integer.parseInt throws on any
            // that are not numeric.
            categories.add(Integer.parseInt(genreIds.get(i)));
        }
        params.put("genreIds", categories);

        // 直播标签
        List<Map<String, Object>> liveTagSysFormList = new ArrayList<>();
        List<Map<String, Object>> liveTagDiyFormList = new ArrayList<>();
        // A tag with an empty id is custom and is sent as {name, type 1}. Otherwise it is a system
        // tag, so id "7" named "x" becomes {id 7, name "x", type 0}.
        for (SelectModel model : tags) {
            if (StringUtils2.isEmpty(model.id)) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("name", model.name);
                properties.put("type", 1);
                liveTagDiyFormList.add(properties);
            } else {
                Map<String, Object> properties = new HashMap<>();
                properties.put("id", Integer.parseInt(model.id));
                properties.put("name", model.name);
                properties.put("type", 0);
                liveTagSysFormList.add(properties);
            }
        }
        params.put("tagSysForms", liveTagSysFormList);
        params.put("tagDiyForms", liveTagDiyFormList);

        RetrofitManager.getInstance()
                .openAsk(params)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    protected void onSafeNext(JsonElement o) {
                        // The response body is not used; the success steps live in onComplete.
                        super.onSafeNext(o);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        EventTracker.onEvent("直播申请", "提交");
                        ToastUtils.show("申请成功");
                        // Deletes the shared bitmap cache directory after a successful submission.
                        File file = new File(BitmapFileUtils.cacheDir);
                        BitmapFileUtils.deleteDir(file);

                        // Broadcasts an empty event to any other EventBus subscribers before the
                        // list screen opens.
                        EventBus.getDefault().post(new LiveEmptyHolder());

                        Intent intent = new Intent(LiveApplyActivity.this, LiveApplyListActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        submitting = false;
                        LiveApplyActivity.this.onEndLoading();
                    }
                });
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);

        // The keyboard is hidden before every handled click, including submit.
        hideKeyBoard();
        switch (id) {
            case R.id.sbt_live_apply:
                submit();
                break;

            case R.id.rl_live_time:
                if (timePopup != null) {
                    timePopup.showPopup();
                }
                break;

            case R.id.rl_live_person:
                // The items are rebuilt from clientNames and clientChecked each time, so the popup
                // shows the last confirmed choice.
                ArrayList<PersonSelectItem> data = new ArrayList<>();
                for (int i = 0; i < clientNames.length; i++) {
                    PersonSelectItem selectItem = new PersonSelectItem();
                    selectItem.setName(clientNames[i]);
                    selectItem.setChecked(clientChecked[i]);
                    data.add(selectItem);
                }
                SelectPersonPopupWindow personPopup = new SelectPersonPopupWindow(this);
                personPopup.setData(data);
                personPopup.setOnDefineListener((list) -> onClientSelected(list));
                new XPopup.Builder(this).asCustom(personPopup).show();
                break;

            case R.id.rl_live_sort:
                // The category popup stays closed until loadGenres has filled genres.
                if (genres != null && genres.size() == 0) {
                    return;
                }
                SelectMultipleChoicePopupWindow sortPopup = new SelectMultipleChoicePopupWindow(mContext);
                // Passes the current ids and names so the popup can pre-select them; the result
                // returns through onGenreSelected.
                sortPopup.setData(genres, genreIds, genreNames);
                sortPopup.setOnDefineListener((ids, names) -> onGenreSelected(ids, names));
                new XPopup.Builder(this).asCustom(sortPopup).show();
                break;

            case R.id.rl_live_tag:
                // Opens the tag screen with the current tags; its result comes back through
                // getTagData over EventBus.
                PostVideoTagActivity.onStartActivity(this, tags);
                break;
        }
    }

    /**
     * 列表客户端选中
     */
    private void onClientSelected(ArrayList<String> list) {
        // Matching is by label. A single "求职者" gives CLIENT_C, any other single label gives
        // CLIENT_B, and two labels give CLIENT_B_C. An empty list changes nothing.
        if (list.size() == 1) {
            if ("求职者".equals(list.get(0))) {
                clientType = CLIENT_C;
                personText.setText("求职者");
                clientChecked = new boolean[]{false, true};
            } else {
                clientType = CLIENT_B;
                personText.setText("商家");
                clientChecked = new boolean[]{true, false};
            }
        } else if (list.size() == 2) {
            clientType = CLIENT_B_C;
            personText.setText("商家,求职者");
            clientChecked = new boolean[]{true, true};
        }
    }

    /**
     * 分类选中
     */
    private void onGenreSelected(ArrayList ids, ArrayList names) {
        // Replaces both lists with the popup's lists, keeping them parallel.
        genreIds = ids;
        genreNames = names;
        String joined = com.torrerel.zcqapp.utils.DateUtils.join(genreNames, ",");
        sortText.setText(!StringUtils2.isEmpty(joined) ? joined : "所属类别");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter has a fixed maximum of 20. For example, 25 characters display as "20/20" and
        // the keyboard is hidden; shorter input shows its own length, so 7 shows "7/20".
        if (s.length() == 0) {
            liveNumText.setText(String.format("%s/%s", 0, 20));
        } else if (s.length() > 20) {
            liveNumText.setText(String.format("%s/%s", 20, 20));
            hideKeyBoard();
        } else {
            liveNumText.setText(String.format("%s/%s", s.length(), 20));
        }
    }

    /**
     * 接收标签
     */
    @Subscribe()
    public void getTagData(SelectListHolder removeEvent) {
        // The current list is cleared and then replaced by the event's list. When that list is
        // null, tagText keeps its previous value.
        tags.clear();
        tags = removeEvent.selectList;
        if (tags == null)
            return;
        tagText.setText(com.torrerel.zcqapp.utils.DateUtils.joinField(tags, "name", ","));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
