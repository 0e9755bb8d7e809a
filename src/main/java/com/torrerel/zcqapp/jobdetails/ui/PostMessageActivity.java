/*
 * Shows a job's posting details from a SupplierJobBean read from the intent under "more". initView
 * binds the views, puts horizontal layout managers and adapters on the image and video lists,
 * hooks up the back-to-top control and then calls showJobDetail. showJobDetail fills each section
 * (tags, description, visa, contract length, renewal, processing time, images, deadline, videos),
 * hiding any whose value is null, empty or zero. onClick scrolls the page back to the top, and
 * onResume and onPause send paired page-tracking events tagged with the "type" extra as jobId.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;
import com.torrerel.zcqapp.jobdetails.model.VideoModel;
import com.torrerel.zcqapp.postmanage.widget.HorizolRecyclerview;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.FlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位信息页面
 */
public class PostMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scrolled back to the top when moreToUp is tapped.
     */
    private ScrollView scrollView;

    private RelativeLayout flowViewContainer;
    private FlowView flowView;

    /**
     * Container of the five description rows; those rows are looked up inside it so their ids
     * resolve within this included layout.
     */
    private View describeInclude;
    private RelativeLayout oneRelative;
    private TextView oneDesc;
    private RelativeLayout twoRelative;
    private TextView twoDesc;
    private RelativeLayout threeRelative;
    private TextView threeDesc;
    private RelativeLayout fourRelative;
    private TextView fourDesc;
    private RelativeLayout fiveRelative;
    private TextView fiveDesc;

    /**
     * Included layout holding both the image list and the video list together with their titles.
     */
    private View imageVideoInclude;
    private HorizolRecyclerview imageList;
    private TextView imageTitle;
    /**
     * Created in initView and given data in showJobDetail, so initView must finish before any data
     * arrives.
     */
    private PostImageAdapter imageAdapter;
    private TextView videoTitle;
    private HorizolRecyclerview videoList;
    private PostMessageAdapter videoAdapter;


    private View timeInclude;
    private TextView standardTime;
    private View standardTimeView;
    private TextView overtimeTime;
    private View overtimeTimeView;
    private TextView workTime;

    private RelativeLayout postTimeRelative;
    private TextView overTime;

    private LinearLayout moreToUp;

    private String type;

    /**
     * Stays null when there are no extras; showJobDetail then leaves every section in its layout
     * state.
     */
    private JobDetailModel.SupplierJobBean jobBean;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent ().getExtras ();
        if (bundle != null) {
            jobBean = bundle.getParcelable ("more");
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_job_message_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.post_info_message_title));
        titleBar.bindActivity(this);


        scrollView = findViewById(R.id.post_message_scrollView);

        flowViewContainer = findViewById(R.id.flowview_re);
        flowView = findViewById(R.id.flowView);

        describeInclude = findViewById(R.id.post_describe_include);
        // Searching within describeInclude confines each lookup to the included block, not the
        // whole window.
        oneRelative = describeInclude.findViewById(R.id.post_message_one_relative);
        oneDesc = describeInclude.findViewById(R.id.post_message_one_desc);
        twoRelative = describeInclude.findViewById(R.id.post_message_two_relative);
        twoDesc = describeInclude.findViewById(R.id.post_message_two_desc);
        threeRelative = describeInclude.findViewById(R.id.post_message_three_relative);
        threeDesc = describeInclude.findViewById(R.id.post_message_three_desc);
        fourRelative = describeInclude.findViewById(R.id.post_message_four_relative);
        fourDesc = describeInclude.findViewById(R.id.post_message_four_desc);
        fiveRelative = describeInclude.findViewById(R.id.post_message_five_relative);
        fiveDesc = describeInclude.findViewById(R.id.post_message_five_desc);

        imageVideoInclude = findViewById(R.id.image_video_include);
        imageTitle = imageVideoInclude.findViewById(R.id.image_title);
        imageList = imageVideoInclude.findViewById(R.id.image_horizol_listview);
        //设置布局管理器
        LinearLayoutManager imageManager = new LinearLayoutManager(this);
        // 设置为横向布局
        imageManager.setOrientation(RecyclerView.HORIZONTAL);
        // A horizontal LinearLayoutManager makes the images scroll sideways in one row.
        imageList.setLayoutManager(imageManager);
        imageAdapter = new PostImageAdapter(this);
        imageList.setAdapter(imageAdapter);

        videoTitle = imageVideoInclude.findViewById(R.id.video_title);
        videoList = imageVideoInclude.findViewById(R.id.conclude_horizol_listview);
        //设置布局管理器
        LinearLayoutManager videoManager = new LinearLayoutManager(this);
        // 设置为横向布局
        videoManager.setOrientation(RecyclerView.HORIZONTAL);
        // The video list gets its own manager, because a layout manager can be attached to only
        // one RecyclerView.
        videoList.setLayoutManager(videoManager);
        videoAdapter = new PostMessageAdapter(this);
        videoList.setAdapter(videoAdapter);

        timeInclude = findViewById(R.id.include_post_three_layout);
        standardTime = timeInclude.findViewById(R.id.standard_time);
        standardTimeView = timeInclude.findViewById(R.id.standard_time_view);
        overtimeTime = timeInclude.findViewById(R.id.overtime_time);
        overtimeTimeView = timeInclude.findViewById(R.id.overtime_time_view);
        workTime = timeInclude.findViewById(R.id.work_time);

        postTimeRelative = findViewById(R.id.post_time_relative);
        overTime = findViewById(R.id.over_time);

        moreToUp = findViewById(R.id.more_to_up);
        // The activity itself handles the click, and onClick tells this view apart by identity.
        moreToUp.setOnClickListener(this);

        showJobDetail();
    }

    private void showJobDetail() {
        if (jobBean == null) {
            return;
        }

        //标签
        List<String> labels = jobBean.getTag();
        // The FlowView is made visible and cleared first, so calling this again replaces the tags
        // instead of appending to them; it is hidden when the tag list is null or empty.
        flowView.setVisibility(View.VISIBLE);
        flowView.removeAllViews();
        if (labels != null && labels.size() != 0) {
            for (int i = 0; i < labels.size(); i++) {
                TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item, flowView, false); //这里必须要inflater带入当前的ViewGroup,否则无法获取FlowLayout的LayoutParams
                // Each tag gets its own inflated text_item view, in list order.
                tView.setText(labels.get(i));
                flowView.addView(tView);
            }
        }else {
            flowView.setVisibility(View.GONE);
        }

        //描述
        if (!TextUtils.isEmpty(jobBean.getDescription())) {
            oneRelative.setVisibility(View.VISIBLE);
            oneDesc.setText(jobBean.getDescription());
        }else {
            oneRelative.setVisibility(View.GONE);
        }

        // The visa row shows only when both the visa object and its name are present; a null
        // object or an empty name hides it.
        if (jobBean.getVisaType() != null) {
            String visaStr = jobBean.getVisaType ().getName ();
            if (!TextUtils.isEmpty(visaStr)) {
                twoRelative.setVisibility(View.VISIBLE);
                twoDesc.setText(visaStr);
            }else {
                twoRelative.setVisibility(View.GONE);
            }
        }else {
            twoRelative.setVisibility(View.GONE);
        }

        if (jobBean.getContractYear() != 0 || jobBean.getContractYear() != 0) {
            threeRelative.setVisibility(View.VISIBLE);
            // The year is turned into a string and passed through StringUtils2.stripTrailingZeros
            // before the year suffix is added.
            String yearLength = StringUtils2.stripTrailingZeros(jobBean.getContractYear() + "");
            threeDesc.setText(String.format("%s年", yearLength));
        }else {
            threeRelative.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(jobBean.getRenewDesc())) {
            fourRelative.setVisibility(View.VISIBLE);
            fourDesc.setText(jobBean.getRenewDesc());
        }else {
            fourRelative.setVisibility(View.GONE);
        }

        // A processing cycle of 0 hides the row; otherwise the number is shown with a day suffix,
        // so 30 becomes "30天".
        if (jobBean.getProcessCycle() != 0) {
            fiveRelative.setVisibility(View.VISIBLE);
            fiveDesc.setText(String.format("%s天", jobBean.getProcessCycle()));
        }else {
            fiveRelative.setVisibility(View.GONE);
        }

        //图片

        ArrayList<String> imageUrl = jobBean.getImage();
        // A null or empty list hides both the image title and the list; otherwise the adapter
        // receives the bean's own list.
        if (imageUrl != null && imageUrl.size() !=0) {
            if (imageUrl.size() > 0) {
                imageTitle.setVisibility(View.VISIBLE);
                imageList.setVisibility(View.VISIBLE);
                imageAdapter.setData(jobBean.getImage());
            }else {
                imageTitle.setVisibility(View.GONE);
                imageList.setVisibility(View.GONE);
            }
        }else {
            imageTitle.setVisibility(View.GONE);
            imageList.setVisibility(View.GONE);
        }

        // A deadline of 0 hides the row; any other value is formatted by DateUtils.formatDate.
        if (jobBean.getDeadline() != 0) {
            postTimeRelative.setVisibility(View.VISIBLE);
            overTime.setText(DateUtils.formatDate(jobBean.getDeadline()));
        }else {
            postTimeRelative.setVisibility(View.GONE);
        }

        // Each video URL is paired with the cover at the same index, so getVideoCover() must be
        // non-null and hold at least as many entries as getVideo(), or get(i) throws.
        if (jobBean.getVideo() != null && jobBean.getVideo().size() > 0) {
            videoTitle.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.VISIBLE);
            ArrayList<VideoModel> videos = new ArrayList<>();
            for (int i = 0; i < jobBean.getVideo().size(); i++ ) {
                VideoModel video = new VideoModel();
                video.setVideo(jobBean.getVideo().get(i));
                video.setVideoCover(jobBean.getVideoCover().get(i));
                videos.add(video);
            }
            // The adapter receives newly built VideoModel objects, not the bean's own lists.
            videoAdapter.setData(videos);
        }else {
            videoTitle.setVisibility(View.GONE);
            videoList.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        /*
        界面启动埋点
         */
        TCAgent.onPageStart(ZcqApplication.instance (), "职位信息页");
        // Entry event, paired with the exit event in onPause.
        EventTracker.onEvent("更多职位信息页", "更多职位信息切入", 100040, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
        界面离开埋点
         */
        TCAgent.onPageEnd(ZcqApplication.instance (), "职位信息页");
        // Exit event matching the one sent in onResume.
        EventTracker.onEvent("更多职位信息页", "更多职位信息切出", 100041, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick flags as rapid repeats are dropped before any
        // handling.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // moreToUp is the only view that registers this listener, and it resets the scroll
        // position to the top-left.
        if (v == moreToUp) {
            if (scrollView != null) {
                scrollView.scrollTo( 0, 0);
            }
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
