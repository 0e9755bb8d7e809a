/*
 * Shows the recommendations under a comment page as two lists: a vertical list of jobs and a
 * two-column staggered grid of media items, each filled by the host through showJobs and
 * showMedia. Clicking a job opens its detail page, and clicking a media item opens a comment or
 * article page by its note type; both clicks send a tracking event. applySignUp submits a job
 * application and posts a CommentParams event on EventBus. The fragment subscribes to that event
 * type from onCreate until onDestroy and uses it to update the matching job's applied state and
 * redraw that row.
 */
package com.torrerel.zcqapp.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.comment.adapter.RecommendJobAdapter;
import com.torrerel.zcqapp.comment.adapter.RecommendMediaAdapter;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.comment.model.CommentRecommend;
import com.torrerel.zcqapp.comment.model.CommentRecommendJob;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.seekjob.PostTextHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论底部相关推荐得tab
 */
public class CommentRecommendFragment extends BaseFragment {

    /**
     * Chooses the source label in openJobDetail; it must be set through setMediaType before a job
     * is clicked, or the default article label is used.
     */
    private int mediaType;
    private RecommendJobAdapter jobAdapter;
    private RecommendMediaAdapter mediaAdapter;
    private RecyclerView jobListView;

    /**
     * Host activity cast in onActivityCreated; used for loading dialogs, the apply-record dialog
     * and reading viewChannelId.
     */
    private BaseActivity activity;


    @Override
    protected int getLayoutId() {
        return R.layout.comment_fragment_comment_recommend;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so sign-up events are received for the
        // whole fragment lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Set here, not in initView, because the host activity is only certain to be attached
            // once onActivityCreated runs; applySignUp reads it to choose the viewChannelId it
            // sends.
            isCommentActivity = getActivity() instanceof CommentActivity;
            activity = (BaseActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        jobAdapter = new RecommendJobAdapter(this);
        jobAdapter.setOnItemClickListener(this::onJobItemClick);
        jobListView = (RecyclerView) findViewById(R.id.rv_comment_recommend_job_list);
        RecyclerViewUtils.setLayoutManager(jobListView, new LinearLayoutManager(mContext));
        jobListView.setAdapter(jobAdapter);

        mediaAdapter = new RecommendMediaAdapter();
        mediaAdapter.setOnItemClickListener(this::onMediaItemClick);
        RecyclerView mediaListView = (RecyclerView) findViewById(R.id.rv_comment_recommend_video_list);
        // The same 3dp value is used for item spacing and list padding, so the gap at the edges
        // matches the gap between cells.
        int space = DensityUtils.dp2px(mContext, 3.0F);
        mediaListView.addItemDecoration(new SpaceItemDecoration(space));
        mediaListView.setPadding(space, space, space, space);
        RecyclerViewUtils.setLayoutManager(mediaListView, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mediaListView.setAdapter(mediaAdapter);
    }

    private void onJobItemClick(BaseQuickAdapter adapter, View view, int position) {
        openJobDetail(position);
    }

    /**
     * Item types 1 and 2 open CommentActivity and types 3 and 4 open CommentArticleActivity; any
     * other type opens nothing but is still tracked below.
     */
    private void onMediaItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentRecommend item = (CommentRecommend) mediaAdapter.getItem(position);
        if (item == null) return;
        switch (item.noteType) {
            case 1:
            case 2:
                CommentActivity.startActivity(mContext, String.valueOf(item.id));
                break;
            case 3:
            case 4:
                CommentArticleActivity.startActivity(mContext, String.valueOf(item.id));
                break;
            default:
                break;
        }

        // 点击埋点
        Map<String, Object> pro = new HashMap<>(5);
        // Positions are reported one-based, so the first card is sent as index 1.
        pro.put("index", position + 1);
        pro.put("type", item.noteType);
        pro.put("hasjob", jobAdapter.getItemCount() > 0);
        pro.put("title", item.title);
        pro.put("mediaid", item.id);
        EventTracker.track("RelevantRecommend", pro);
    }

    /**
     * A null or empty list hides the job list entirely instead of leaving a blank area; the
     * adapter still receives the list.
     */
    public void showJobs(List<CommentRecommendJob> jobs) {
        if (jobAdapter == null) return;
        jobAdapter.setNewData(jobs);
        if (jobs == null || jobs.size() <= 0) {
            jobListView.setVisibility(View.GONE);
        } else {
            jobListView.setVisibility(View.VISIBLE);
        }
    }

    public void showMedia(List<CommentRecommend> medias) {
        // A null or empty list returns before anything changes, so media shown earlier stays on
        // screen.
        if (mediaAdapter == null || medias == null || medias.size() == 0) return;

        // 过滤掉没有封面的媒体数据
        Iterator<CommentRecommend> iterator = medias.iterator();
        while (iterator.hasNext()) {
            CommentRecommend media = iterator.next();
            // Removes from the caller's list in place: given five items where two have an empty
            // cover, the adapter and the caller's list both end up with three.
            if (TextUtils.isEmpty(media.cover)) iterator.remove();
        }

        mediaAdapter.setNewData(medias);
        // 设置Header
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.comment_recommend_header, null);
        // Each call that passes the checks above replaces any earlier header view.
        mediaAdapter.removeAllHeaderView();
        mediaAdapter.addHeaderView(headView);
    }

    private String mediaId = "";

    private boolean isCommentActivity = false;

    public void setMediaType(int type) {
        this.mediaType = type;
    }

    /**
     * index is the adapter position of the clicked row and is reported one-based in the tracking
     * event.
     */
    private void openJobDetail(int index) {
        CommentRecommendJob recommendJob = (CommentRecommendJob) jobAdapter.getItem(index);
        if (recommendJob == null) return;

        // A job whose id matches the static jump id held by CommentActivity is neither opened nor
        // tracked.
        if (StringUtils2.equals(CommentActivity.sPostVideoJumpJobId, recommendJob.id)) {
            return;
        }

        String typeName = "文章评论区";

        if (mediaType == 1) {
            typeName = "图文评论区";
        } else if (mediaType == 2) {
            typeName = "视频评论区";
        }

        // A non-empty viewChannelId on a CommentActivity host replaces the label chosen from
        // mediaType, and whichever label wins is sent both as the page source and as type and
        // viewchannelid in the event.
        if (activity instanceof CommentActivity) {
            String viewChannelId = ((CommentActivity) activity).viewChannelId;
            typeName = StringUtils2.isEmpty(viewChannelId) ? typeName : viewChannelId;
        }

        PostInfoActivity.startActivity(mContext, recommendJob.id, typeName, true);


        // 上报来源
        Map<String, Object> pro = new HashMap<String, Object>(5);
        pro.put("type", typeName);
        pro.put("jobid", recommendJob.id);
        pro.put("companyname", recommendJob.companyName);
        pro.put("mediaid", mediaId);
        pro.put("viewchannelid", typeName);
        pro.put("jobname", recommendJob.name);
        pro.put("index", index + 1);
        EventTracker.track("zcqJobClick", pro);
    }

    /**
     * 职位报名
     */
    public void applySignUp(final CommentRecommendJob recommendJob) {
        if (recommendJob == null) return;
        Map<String, Object> data = new HashMap<String, Object>(4);
        data.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        data.put("jobId", recommendJob.id);

        data.put("servantId", "" + recommendJob.userId);
        data.put("viewChannelId", isCommentActivity ? "图文视频" : "文章详情");
        RetrofitManager.getInstance()
                .applySignUp(data)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onSafeNext(JsonElement result) {
                        handleSignUpResult(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (activity != null) activity.onStartLoading("确认报名中，请稍后...");
                    }

                    protected void handleSignUpResult(JsonElement result) {
                        super.onSafeNext(result);
                        JsonObject resultObject = result.getAsJsonObject();
                        String id = GsonUtils.getString(resultObject, "id");
                        EventBus.getDefault().post(
                                new CommentParams(id, recommendJob.id).setContent(recommendJob.name).setUserName(recommendJob.companyId)
                        );
                        PostTextHelper.showApplyRecordDialog(activity);
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        if (activity != null) activity.onEndLoading();
                    }

                });
    }

    @Subscribe
    public void refreshSignStateEvent(CommentParams event) {
        if (TextUtils.isEmpty(event.id)) return;
        CommentRecommendJob recommendJob = null;

        for (CommentRecommendJob job : (List<CommentRecommendJob>) jobAdapter.getData()) {
            if (TextUtils.equals(job.id, event.id)) {
                recommendJob = job;
                break;
            }

        }
        if (recommendJob == null) return;

        int index = jobAdapter.getData().indexOf(recommendJob);
        if (TextUtils.isEmpty(event.parentId)) {
            recommendJob.isApply = 0;
        } else {
            recommendJob.isApply = 1;
            recommendJob.applyId = event.parentId;
        }
        jobAdapter.notifyItemChanged(index);
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
