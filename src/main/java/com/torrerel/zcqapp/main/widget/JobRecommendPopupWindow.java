/*
 * Shows a full-screen popup that loads recommended jobs as soon as it is constructed and lists
 * them in a centred card. Construction runs initView, which builds the list and starts
 * loadRecommendJobs; the adapter shows a loading view until that request finishes, then an empty
 * view. Tapping a row opens the job's detail screen and records a click event. The sign button
 * records an event and sends one application per listed job, then closes the popup and shows the
 * apply record dialog. The close button only dismisses.
 */
package com.torrerel.zcqapp.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobRecommendPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Host screen, used as context, for the loading indicator, for opening the detail screen, and
     * as the owner passed to each CustomerObserver.
     */
    private BaseActivity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private JobRecommendAdapter adapter;

    public JobRecommendPopupWindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_job_recommend_layout, null);
        recyclerView = contentView.findViewById(R.id.rv_job_recommend_list);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(activity));
        adapter = new JobRecommendAdapter();
        // The loading layout stands in while the list has no data; loadRecommendJobs swaps it for
        // the empty layout when the request ends.
        adapter.setEmptyView(R.layout.loading_view, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        TextView tvSign = contentView.findViewById(R.id.tv_job_recommend_sign);
        View close = contentView.findViewById(R.id.close);
        tvSign.setOnClickListener(this);
        close.setOnClickListener(this);
        // The window itself covers the whole screen, while the visible card is sized separately
        // through parentLayout below.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置popup宽高
        RelativeLayout parentLayout = contentView.findViewById(R.id.parent_layout);
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        // The card is 85% of screen height and 80% of width, truncated to int; on a 1080 x 1920 px
        // screen that is 864 x 1632 px.
        params.height = (int) (DensityUtils.getScreenHeight(activity) * 0.85f);
        params.width = (int) (DensityUtils.getScreenWidth(activity) * 0.80f);

        setContentView(contentView);
        // ColorDrawable with no colour is transparent, so only the layout's own backgrounds are
        // visible.
        setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not dismiss the popup; focusable lets it receive key events such as
        // back.
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
        // With clipping disabled the window may extend past the screen edges.
        setClippingEnabled(false);

        // Runs during construction, so the request starts before show() is called.
        loadRecommendJobs();
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_job_recommend_sign:
                // The apply event is recorded before any application request is sent.
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("position", "运营位推荐");
                EventTracker.track("applyEvent", mapParam);
                applyForJobs();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    private class JobRecommendAdapter extends BaseQuickAdapter<PostListModel, BaseViewHolder> {

        JobRecommendAdapter() {
            super(R.layout.popup_job_recommend_recycle_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostListModel item) {
            bindItem(helper, item);
        }

        /**
         * Runs for every visible row; besides the texts and tags it resets the row's bottom
         * margin.
         */
        protected void bindItem(BaseViewHolder helper, PostListModel item) {
            helper.setText(R.id.tv_job_recommend_item_jobname, item.getName());
            // Each salary bound is passed through PostListModel.getStrThousand, then both are
            // joined as low-high followed by the per-year suffix.
            helper.setText(R.id.tv_job_recommend_item_salary, String.format("%s-%s/年", PostListModel.getStrThousand(item.getSalary()), PostListModel.getStrThousand(item.getSalaryHigh())));
            helper.setText(R.id.tv_job_recommend_item_location, item.getWorkAddress());

            //生成标签
            final SplitTagLayout flCompanyTag = helper.getView(R.id.ll_job_recommend_item_tag);
            flCompanyTag.setTags(item.tag);

            //设置间距
            View view = helper.getView(R.id.parent_layout);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Every row except the last gets a 10dp bottom gap. Rows are recycled, so both
            // branches must assign the margin to overwrite a value left from an earlier position.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 10.0f);
            }
        }
    }

    /**
     * Looks the row up by click position in the adapter data, opens its detail screen, then
     * records a click event with job id, job name and company name.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (baseAdapter, view, position) -> {
        PostListModel item = adapter.getData().get(position);
        PostInfoActivity.startActivity(activity, item.getId());
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "运营位推荐");
        mapParam.put("jobId", item.getId());
        mapParam.put("jobName", item.getName());
        mapParam.put("companyName", item.company.getName());
        mapParam.put("viewChannelId", "运营位推荐");
        EventTracker.track("zcqJobClick", mapParam);
    };

    //批量投递
    @SuppressLint("CheckResult")
    private void applyForJobs() {
        // The matching onEndLoading call is in onFinish below.
        activity.onStartLoading();
        // flatMap subscribes to every application request and merges their results, so the
        // requests can run at the same time and finish in any order. The stream ends after all of
        // them complete, or at the first error. onFinish ignores the success flag and always
        // dismisses the popup and shows the record dialog. With an empty list no request is made.
        Observable.fromIterable(adapter.getData())
                .flatMap((Function) (Function<PostListModel, ObservableSource>) item -> applyJob(item))
                .subscribe(new CustomerObserver<Object>(activity) {
                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        JobRecommendPopupWindow.this.activity.onEndLoading();
                        JobRecommendPopupWindow.this.dismiss();
                        PostTextHelper.showApplyRecordDialog(JobRecommendPopupWindow.this.activity);
                    }
                });
    }

    /**
     * Builds the four-field application body: resume id from the ResumeDetailHolder singleton, job
     * id, the job's userId as servantId, and the channel label. The map's initial capacity of 4
     * matches those four keys.
     */
    private static ObservableSource applyJob(PostListModel item) throws Exception {
        Map<String, Object> stringObjectMap = new HashMap<>(4);
        stringObjectMap.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        stringObjectMap.put("jobId", item.getId());
        stringObjectMap.put("servantId", item.userId);
        stringObjectMap.put("viewChannelId", "运营位推荐");
        return RetrofitManager.getInstance().applySignUp(stringObjectMap);
    }

    private void loadRecommendJobs() {
        RetrofitManager.getInstance().getRecommendJobs().subscribe(new CustomerObserver<List<PostListModel>>(activity) {
            @Override
            protected void onSafeNext(List<PostListModel> list) {
                setRecommendJobs(list);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Showing the loading view again on subscribe keeps the indicator in place for
                // each new request.
                super.onSubscribe(disposable);
                adapter.setEmptyView(R.layout.loading_view, recyclerView);
            }

            protected void setRecommendJobs(List<PostListModel> list) {
                super.onSafeNext(list);
                // setNewData replaces whatever list the adapter held before.
                adapter.setNewData(list);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // The empty layout is shown only while the adapter holds no data, so it appears
                // after a request that returned no jobs or failed.
                adapter.setEmptyView(R.layout.empty_view, recyclerView);
            }
        });
    }
}
