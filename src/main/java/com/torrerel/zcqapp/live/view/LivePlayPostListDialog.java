/*
 * Shows a live room's post list as a FrameLayout-based dialog: a RecyclerView fed by
 * LivePlayPostListAdapter, a fixed footer, and a close button and background that both dismiss
 * through DialogUtils. liveId and liveType are set in the constructor before the views are built
 * because the adapter is created with them and click reporting reuses them. Tapping a post opens
 * its detail page, then reports the click to the server through RetrofitManager and to
 * EventTracker. The host fills the list with setPosts and can flag a post as applied with
 * markApplied, which redraws the whole list.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.live.adapter.LivePlayPostListAdapter;
import com.torrerel.zcqapp.live.viewmodel.LivePlayPostListVM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 播放页 岗位列表弹窗
 */
public class LivePlayPostListDialog extends FrameLayout {

    private ImageView closeButton;
    private View backgroundView;
    private RecyclerView recyclerView;
    private LivePlayPostListAdapter adapter;

    String liveId;
    int liveType;

    public LivePlayPostListDialog(Context context, String liveId, int liveType) {
        super(context);
        // These must be assigned before initViews, since it passes both values to the adapter
        // constructor; calling it first would give the adapter null and 0.
        this.liveId = liveId;
        this.liveType = liveType;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_play_post_list, this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        adapter = new LivePlayPostListAdapter(liveId, liveType);
        adapter.setOnItemClickListener((adapter, view, position) -> onPostItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);

        closeButton = findViewById(R.id.iv_live_dialog_post_list_close);
        backgroundView = findViewById(R.id.view_live_dialog_post_list_bg);

        closeButton.setOnClickListener(v -> onCloseClick(v));
        backgroundView.setOnClickListener(v -> onBackgroundClick(v));

        // The footer is built in code and added to the adapter, so it sits below the last post and
        // is drawn even when the list is empty.
        TextView footView =new TextView(getContext());
        footView.setGravity(Gravity.CENTER);
        footView.setText("没有更多岗位了～");
        footView.setTextColor(getResources().getColor(R.color.customer_text_assist_color));
        footView.setBackgroundColor(getResources().getColor(R.color.customer_white_color));
        // dp2px turns 25 dp into pixels for the current screen density, giving equal top and
        // bottom padding.
        footView.setPadding(0, DensityUtils.dp2px(25.0F), 0, DensityUtils.dp2px(25.0F));
        footView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footView);
    }

    // 岗位点击
    private void onPostItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter passed in is the one that raised the click, so the item is read from its
        // data list at the clicked position.
        LivePlayPostListVM vm = (LivePlayPostListVM) adapter.getData().get(position);
        PostListModel post = vm == null ? null : vm.data;
        if(post == null) return;
        String postId = post.getId();
        // The detail page is started before any reporting, so it still opens when anything inside
        // the try below throws.
        PostInfoActivity.startActivity(getContext(), postId, "recommend");

        try {
            // Any exception in this block, for example post.company being null when its name is
            // read, ends reporting at that point and is swallowed; a failure here means neither
            // the server record nor the analytics event is sent.
            Map params = new HashMap<String, Object>();
            params.put("optType", 2);
            params.put("jobId", post.getId());
            params.put("jobName", post.getName());
            params.put("jobCompany", post.company.getName());
            params.put("liveId", liveId);
            // The server response is not used; the observer only passes onComplete to its base
            // class.
            RetrofitManager.getInstance().doOptRecord(params).subscribe(new CustomerObserver<JsonElement>(getContext()) {
                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });

            // Collects the name of each tag in post.post so they can be sent as one
            // comma-separated string; tags named A and B give A,B, and no tags give an empty
            // string.
            List postNames = new ArrayList<>();
            if(post.post != null){
                PostTagModel item;
                for (int i = 0; i < post.post.size(); i++) {
                    item = post.post.get(i);
                    postNames.add(item.name);
                }
            }
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("jobId", post.getId());
            properties.put("jobName", post.getName());
            properties.put("post", StringUtils.join(postNames, ","));
            properties.put("location", post.getWorkAddress());
            properties.put("index", position);
            // liveType 1 labels the event 回放, and every other value, including 0, labels it 直播.
            if(liveType == 1){
                properties.put("categoryTitle", "回放");
            }else {
                properties.put("categoryTitle", "直播");
            }
            EventTracker.track("homeClickJob", properties);
        }catch (Exception e){}
    }

    // 关闭点击
    private static void onCloseClick(View v) {
        DialogUtils.dismiss();
    }

    // 背景点击
    private static void onBackgroundClick(View v) {
        DialogUtils.dismiss();
    }

    // 设置数据
    public void setPosts(List<LivePlayPostListVM> posts) {
        if(posts != null)
            adapter.setNewData(posts);
    }

    // 标记岗位已申请
    public void markApplied(String postId) {
        // Scans the list in order and flags only the first post whose id equals postId; each
        // item's data and id must be non-null for the comparison.
        List<LivePlayPostListVM> items = adapter.getData();
        for (LivePlayPostListVM item : items){
            if(item.data.getId().equals(postId)){
                item.data.isApply = true;
                break;
            }
        }
        // The whole list is redrawn even when no post matched.
        adapter.notifyDataSetChanged();
    }

}
