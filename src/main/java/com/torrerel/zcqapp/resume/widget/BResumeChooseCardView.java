/*
 * Shows one job post as a tappable card (name, yearly salary range, tags, address and modification
 * time) and hands the picked post back to a BResumePostTypeActivity host. setInfo keeps the
 * PostListModel and binds it. bindPost first rebuilds a WorkModel copy of the post through
 * fillWorkModel, so the data onClick returns always matches what the card shows. On tap, a host
 * with postType 1 gets the WorkModel back as an activity result. A host with postType 2 receives a
 * PostSelectEvent on the default EventBus instead, and both paths finish the host.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.PostTagModel;
import com.torrerel.zcqapp.main.model.WorkModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.resume.ui.BResumePostTypeActivity;
import com.torrerel.zcqapp.users.event.PostSelectEvent;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BResumeChooseCardView extends BaseCardView implements View.OnClickListener {
    private RelativeLayout postLayout;
    private TextView workNameView;
    private TextView workMoneyView;
    private TextView workAddressView;
    private TextView  workTimeView;
    private FlowView tagsView;
    private View divider; //分割线
    /**
     * Post from the last setInfo call; bindPost reads it for display, and onClick uses its id and
     * name for the event path.
     */
    private PostListModel post;
    /**
     * Rebuilt from post on every bind; onClick returns it as the "type" extra when postType is 1.
     */
    private WorkModel work;


    public BResumeChooseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BResumeChooseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BResumeChooseCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        postLayout = findView(R.id.post_relative);
        postLayout.setOnClickListener(this);
        divider = findView(R.id.view);
        workNameView = findView(R.id.index_work_name);
        workMoneyView = findView(R.id.index_work_money);
        workAddressView = findView(R.id.index_work_address);
        workTimeView = findView(R.id.index_work_time);
        tagsView = findView(R.id.index_flowview);
    }

    @Override
    public void setInfo(Object info) {
        // Any other info type is ignored, and the card keeps its previous post and views.
        if(info instanceof PostListModel){
            post = (PostListModel) info;
            bindPost();
        }
    }

    private void bindPost(){
        if(post == null){
            return;
        }
        // Runs before the views are filled, so work is already in step with post before any tap
        // can read it.
        fillWorkModel();
        workNameView.setText(TextUtils.isEmpty(post.getName()) ? "" : post.getName());
        //设置薪资
        if(post.getSalary() == 0 || post.getSalaryHigh() == 0 ){
            workMoneyView.setVisibility(View.GONE);
        }else{
            workMoneyView.setVisibility(View.VISIBLE);
            String salaryStr = String.format("%s-%s/年", PostListModel.getStrThousand(post.getSalary()), PostListModel.getStrThousand(post.getSalaryHigh()));
            workMoneyView.setText(salaryStr);
        }
        ArrayList<TagModel> tags = post.getTagList();
        // Visibility is restored and old tag views are cleared first, so rebinding the same card
        // with another post neither keeps a hidden tag row nor piles up earlier tags.
        tagsView.setVisibility(View.VISIBLE);
        tagsView.removeAllViews();
        if(tags == null || tags.size() == 0){
            tagsView.setVisibility(GONE);
        }else{
            for (int i = 0; i < tags.size(); i++) {
                // Inflated against tagsView with attachToRoot false, so the FlowView supplies
                // layout params while the view is added explicitly below.
                TextView model = (TextView) LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_index_text, tagsView, false);
                model.setText(tags.get(i).getName());
                tagsView.addView(model);
            }
        }

        workAddressView.setText(TextUtils.isEmpty(post.getWorkAddress()) ? "" : post.getWorkAddress());
        // Made visible on every bind, so a time view hidden elsewhere shows again here.
        workTimeView.setVisibility(View.VISIBLE);
        workTimeView.setText(DateUtils.formatTime(post.getModifyTime()));
    }

    private void fillWorkModel() {
        work = new WorkModel();
        work.setId(post.getId());
        work.setMinSalary(Integer.parseInt(post.getSalary()+""));
        work.setMaxSalary(Integer.parseInt(post.getSalaryHigh()+""));
        work.setName(post.getName());
        work.setAddress(post.getWorkAddress());
        work.setPublishTime(post.getModifyTime());
        // The applicant count is stored as text by string concatenation.
        work.setNumber(post.getApplyment() + "");
        ArrayList<TagModel> tagModels = post.getTagList();
        ArrayList<PostTagModel> postTagModels = new ArrayList<>();
        // A null tag list still leaves work with an empty, non-null tag list.
        if (tagModels != null) {
            for (int i = 0; i < tagModels.size(); i++) {
                PostTagModel model = new PostTagModel();
                // Tag ids become strings because PostTagModel takes its id as text.
                model.setId(tagModels.get(i).getId()+"");
                model.setName(tagModels.get(i).getName());
                postTagModels.add(model);
            }
        }
        work.setTags(postTagModels);
    }

    /**
     * The first card in a list hides its divider; every other card shows it.
     */
    public void setFirst(boolean first) {
        divider.setVisibility(first ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_b_resume_post_layout;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, which keeps a double tap
        // from finishing the host twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v == postLayout){
            // Other hosts, and any postType other than 1 or 2, make the tap do nothing.
            if (getBaseActivity() instanceof BResumePostTypeActivity){
                if(((BResumePostTypeActivity) getBaseActivity()).postType == 1){
                    Intent intent = new Intent();
                    intent.putExtra("type", work);
                    // The result code and the "type" extra are what the caller reads to receive
                    // the chosen WorkModel.
                    getBaseActivity().setResult(106, intent);
                    getBaseActivity().finish();
                }else if(((BResumePostTypeActivity) getBaseActivity()).postType == 2){
                    // Only the post id and name travel in the event; the WorkModel is not used on
                    // this path.
                    EventBus.getDefault().post(new PostSelectEvent(post.getId(), post.getName()));
                    getBaseActivity().finish();
                }
            }
        }
    }
}
