/*
 * Binds the job-post rows of a live-play screen and handles taps on them. Each row shows salary,
 * name, address and total cost, and then the `type` given to the constructor picks the controls.
 * Type 1 shows the apply button only for items in edit mode. Type 2 shows a delete icon that
 * removes the row once the server call completes. Any other type always shows the apply button.
 * Taps go through ReplayPostClickListener, which either opens the post detail and sends an
 * operation record, or submits an application through applyJob and then updates the item's apply
 * state and redraws its row.
 */
package com.torrerel.zcqapp.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.ui.SignUpActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.live.viewmodel.LivePlayPostListVM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.seekjob.callback.ApplyCallback;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 播放页岗位adapter
 */

public class LivePlayPostListAdapter extends BaseBravhAdapter<LivePlayPostListVM, BaseViewHolder> {
    /**
     * Added to the application channel label by getTypeLabel and sent as "liveId" in the operation
     * record; when it is empty the label carries no suffix.
     */
    String liveId;
    /**
     * Selects the row controls in bindPostItem and the label prefix in getTypeLabel; 0, 1 and 2
     * have their own cases and any other value falls to the defaults.
     */
    int type;

    public LivePlayPostListAdapter(String liveId, int type) {
        super(R.layout.live_cellview_play_post_list);
        this.liveId = liveId;
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, LivePlayPostListVM item) {
        bindPostItem(helper,item);
    }

    public void bindPostItem(BaseViewHolder holder, LivePlayPostListVM vm) {
        // A row without a view model or post data returns before anything is set, so a recycled
        // holder keeps what it showed before.
        if (vm == null || vm.data == null) {
            return;
        }
        holder.getAdapterPosition();
        TextView tvPrice = holder.getView(R.id.tv_home_page_post_sallary);
        //岗位薪资
        ViewUtils.resetView(tvPrice);
        // The salary line needs both bounds; with a salary of 0 and a high of 20000, the whole
        // text is hidden rather than showing one bound.
        if (vm.data.getSalary() == 0 || vm.data.getSalaryHigh() == 0) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            // Both bounds go through PostListModel.getStrThousand and are joined as "low-high/年".
            tvPrice.setText(String.format("%s-%s/年", PostListModel.getStrThousand(vm.data.getSalary()), PostListModel.getStrThousand(vm.data.getSalaryHigh())));
        }
        //岗位名称
        PostTextHelper.setTextWithIcon(holder.getView(R.id.tv_home_page_post_jobName), vm.data.getName(), vm.data.tagImgUrl);
        //岗位地址
        holder.setText(R.id.tv_home_page_post_location, vm.data.getWorkAddress());
        //岗位报名状态
        TextView tvSign = holder.getView(R.id.tv_home_page_post_sign);
        ImageView ivDelete = holder.getView(R.id.iv_live_post_list_delete);
        TextView tvPrentice = holder.getView(R.id.tv_home_page_post_listprice);
        tvPrentice.setText(String.format("总费用：%s", vm.data.getListPrice()));
        // In type 1 the apply button and row tap are wired only while the item is in edit mode,
        // and the delete icon is never shown.
        if (type == 1){
            if (vm.isEdit) {
                tvSign.setVisibility(View.VISIBLE);
                // The tag must be set because ReplayPostClickListener ignores taps on views whose
                // tag is null.
                tvSign.setTag(vm.data);
                tvSign.setOnClickListener(new ReplayPostClickListener(vm));
                // The selected state marks a post not yet applied to, and it matches the label:
                // 投简历 before applying, 已投递 after.
                tvSign.setSelected(!vm.data.isApply);
                tvSign.setText(!vm.data.isApply ? "投简历" : "已投递");
                View postItemRoot = holder.getView(R.id.rl_seekjob_post_recycler_item_root);
                postItemRoot.setTag(vm.data);
                postItemRoot.setOnClickListener(new ReplayPostClickListener(vm));
            } else {
                tvSign.setVisibility(View.GONE);
            }
            ivDelete.setVisibility(View.GONE);
        }else if (type == 2){
            tvSign.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            // Deleting sends status 2 for the item's liveJobId; the row is removed only in
            // onComplete, after the request finishes without error.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetrofitManager.getInstance().updateJobStatus(vm.data.liveJobId, 2).subscribe(new CustomerObserver<JsonElement>(mContext,true) {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ToastUtils.show("删除成功");
                            // Removes the view model from the adapter's data and redraws the whole
                            // list, not just one position.
                            getData().remove(vm);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // The default branch covers type 0 and any type other than 1 or 2. It wires the apply
            // button and row tap on every bind.
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setTag(vm.data);
            tvSign.setOnClickListener(new ReplayPostClickListener(vm));
            tvSign.setSelected(!vm.data.isApply);
            tvSign.setText(!vm.data.isApply ? "投简历" : "已投递");
            View postItemRoot = holder.getView(R.id.rl_seekjob_post_recycler_item_root);
            postItemRoot.setTag(vm.data);
            postItemRoot.setOnClickListener(new ReplayPostClickListener(vm));
            ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the viewChannelId for applications: type 0 gives LIVE, type 1 gives LIVE_VIDEO, and
     * anything else gives OTHER. A non-empty liveId is then appended after an underscore, so type
     * 1 with liveId "88" gives "LIVE_VIDEO_88".
     */
    private String getTypeLabel() {
        String label = "OTHER";
        if (type == 0) {
            label = "LIVE";
        } else if (type == 1) {
            label = "LIVE_VIDEO";
        }
        if (StringUtils2.isEmpty(liveId)) {
            return label;
        }
        return String.format("%s_%s", label, liveId);
    }

    /**
     * 申请岗位
     */
    public void applyJob(BaseActivity activity, PostListModel item, String applyFrom, ApplyCallback callback) {
        Map<String, Object> param = new HashMap<>(4);
        // Needs a resume detail already loaded in ResumeDetailHolder; its id is sent as the resume
        // to apply with.
        param.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        param.put("jobId", item.getId());
        param.put("servantId", "" + item.userId);
        param.put("viewChannelId", applyFrom);

        RetrofitManager.getInstance()
                .applySignUp(param)
                .subscribe(new CustomerObserver<JsonElement>(activity, true) {
                    @Override
                    protected void onSafeNext(JsonElement response) {
                        // The success path is split out so onSignUpSuccess can call the base
                        // onSafeNext itself before its own steps.
                        onSignUpSuccess(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading dialog opens when the request is subscribed and closes in
                        // onFinish, whatever the outcome.
                        if (activity != null) activity.onStartLoading("确认报名中，请稍后...");
                    }

                    protected void onSignUpSuccess(JsonElement response) {
                        super.onSafeNext(response);
                        ToastUtils.show("投递成功");

                        // The response must be a JSON object; its "id" field is taken as the new
                        // application id.
                        JsonObject object = response.getAsJsonObject();
                        String applyId = GsonUtils.getString(object, "id");

                        // Notifies EventBus subscribers of the new application, starts the APPLY
                        // points task, and only then hands applyId and jobId to the caller's
                        // callback.
                        EventBus.getDefault().post(new CommentParams(applyId, item.getId()).setContent(item.getName()).setUserName(item.companyId));
                        IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.APPLY);
                        if (callback != null) callback.onSuccess(applyId, item.getId());
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        if (activity != null) activity.onEndLoading();
                    }
                });
    }

    private void trackApplyEvent(PostListModel item) {
        Map<String, Object> param = new HashMap<>(4);

        param.put("jobId", item.getId());
        // The position label depends on whether the host screen is SignUpActivity. The page value
        // needs mContext to be a BaseActivity, or the cast fails.
        param.put("position", mContext instanceof SignUpActivity ? "报名成功过渡页" : "岗位列表");
        param.put("post_name", item.getName());
        param.put("page", ((BaseActivity) mContext).getTitle());

        EventTracker.track("applyEvent", param);
    }

    /**
     * Redraws one row and, when hosted in PostInfoActivity, also refreshes that activity's own
     * adapter.
     */
    private void refreshItem(int position) {
        notifyItemChanged(position);
        if (mContext instanceof PostInfoActivity) {
            ((PostInfoActivity) mContext).mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener is created per wired view and holds the view model that was bound at that time.
     */
    class ReplayPostClickListener implements View.OnClickListener {
        public LivePlayPostListVM item; //当前项

        public ReplayPostClickListener(LivePlayPostListVM item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within ClickUtils' fast-click window are dropped.
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_seekjob_post_recycler_item_root:                    //岗位详情
                    if (v.getTag() == null) {
                        return;
                    }
                    if (item == null) {
                        return;
                    }
                    String id = item.data.getId();
                    PostInfoActivity.startActivity(mContext, id, "recommend");
                    // The operation record (optType 2) is sent after the detail screen starts. Any
                    // exception while building or sending it is swallowed, so the click callback
                    // below still runs.
                    try {
                        Map<String,Object> map = new HashMap<>();
                        map.put("optType", 2);
                        map.put("jobId", item.data.getId());
                        map.put("jobName", item.data.getName());
                        map.put("jobCompany", item.data.companyName);
                        map.put("liveId", liveId);
                        RetrofitManager.getInstance().doOptRecord(map).subscribe(new CustomerObserver<JsonElement>(mContext) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
                    } catch (Exception e) {
                    }
                    if (item.listener != null) {
                        // The item's listener gets code 0 for a detail tap and code 1 for an apply
                        // tap.
                        item.listener.clickCallBack(item, 0);
                    }

                    break;
                case R.id.tv_home_page_post_sign:                //岗位快速报名(投简历)
                    if (v.getTag() == null) {
                        return;
                    }
                    if (item == null) {
                        return;
                    }
                    // With no applyId the post is applied to; with one, the existing application's
                    // detail screen opens instead.
                    if (StringUtils2.isEmpty(item.data.applyId)) {

                        // getTypeLabel becomes viewChannelId, and on success the callback writes
                        // the returned ids back into this item.
                        applyJob((BaseActivity) mContext, item.data, getTypeLabel(), (applyId, jobId) -> updateApplyState(applyId, jobId));
                        EventTracker.onEvent("职位卡片", "已投递");
                    } else {
                        ApplyDetailActivity.startActivity(mContext, item.data.applyId);
                    }
                    // Tracking runs in both branches and right away, before the asynchronous
                    // application returns.
                    trackApplyEvent(item.data);
                    if (item.listener != null) {
                        item.listener.clickCallBack(item, 1);
                    }
                    break;
            }
        }

        private void updateApplyState(String applyId, String jobId) {

            // isApply is derived from whether the returned applyId is non-empty, so both fields
            // stay consistent. The row to redraw is found by indexOf on the current data.
            item.data.isApply = !TextUtils.isEmpty(applyId);
            item.data.applyId = applyId;
            refreshItem(getData().indexOf(item));
        }
    }
}
