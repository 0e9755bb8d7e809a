/*
 * Shows a recommended resume as a card with avatar, name, update date, sex and address, post-type
 * tags, an unbrowsed dot and a manual-recommendation icon, and opens ResumeActivity for it when
 * tapped. setInfo fills every view from a RecommendResumeModel. onClick reads the same stored
 * model to pass its resume id and browsed flag along with fixed extras.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.resume.model.PostListModel;
import com.torrerel.zcqapp.resume.model.RecommendResumeModel;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.List;

public class RecommendResumeCardView extends BaseCardView implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    //更新时间
    private TextView timeView;
    private TextView sexAddressView;
    private View perfectRedView;
    private ImageView recommendIcon;
    private FlowView tagsView;

    /**
     * Set by setInfo and read again by onClick when building the Intent.
     */
    private RecommendResumeModel resume;

    public RecommendResumeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecommendResumeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendResumeCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        avatarView = findView(R.id.avatar_view);
        nameView = findView(R.id.resume_name);
        timeView = findView(R.id.resume_time);
        sexAddressView = findView(R.id.resume_sex_address);
        tagsView = findView(R.id.resume_flowview);
        recommendIcon = findView(R.id.iv_recommend);
        perfectRedView = findView(R.id.resume_perfect_red_view);

        // The whole card view is the click target, so a tap anywhere on it opens the resume.
        contentView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        if(info instanceof RecommendResumeModel){
            resume = (RecommendResumeModel) info;
        }
        //设置头像
        if(!TextUtils.isEmpty(resume.avatar) && !"null".equals(resume.avatar)){
            ImageLoader2.loadUrl(avatarView, resume.avatar, R.drawable.icon_photo_image_fail);
        }else{
            if(TextUtils.equals(resume.sex, "女")){
                avatarView.setImageResource(R.drawable.icon_gril_image);
            }else {
                avatarView.setImageResource(R.drawable.icon_boy_image);
            }
        }
        // The red dot shows only for resumes that have not been browsed.
        if(!resume.isBrowse){
            perfectRedView.setVisibility(View.VISIBLE);
        }else{
            perfectRedView.setVisibility(View.GONE);
        }
        nameView.setText(resume.name);
        // Only the exact value "manualRecommend" shows the icon; any other or null type hides it.
        if("manualRecommend".equals(resume.recommendType)){
            recommendIcon.setVisibility(View.VISIBLE);
        }else{
            recommendIcon.setVisibility(View.GONE);
        }
        String updateTime = DateUtils.formatDate(resume.updateTime);
        timeView.setText(updateTime);
        //设置性别和地址
        String sexAddress = TextUtils.isEmpty(resume.address) ? resume.sex : resume.sex + "丨" +resume.address;
        sexAddressView.setText(sexAddress);

        List<PostListModel> postTypeLabels = resume.postTypes;
        // Visibility is restored and old tags removed before adding new ones, so rebinding a card
        // neither keeps a hidden row nor stacks tags from the previous resume.
        tagsView.setVisibility(View.VISIBLE);
        tagsView.removeAllViews();
        if(postTypeLabels == null || postTypeLabels.size() == 0){
            tagsView.setVisibility(GONE);
        }else{
            for (int i = 0; i < postTypeLabels.size(); i++) {
                // Inflated against tagsView with attachToRoot false so the FlowView supplies
                // layout params, then added explicitly.
                TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.resume_recommend_item_tag, tagsView, false);
                tag.setText(postTypeLabels.get(i).name);
                tagsView.addView(tag);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_b_resume_layout;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap does not
        // open the resume twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v == contentView){
            Intent intent = new Intent(getBaseActivity(), ResumeActivity.class);
            // The resume id and browsed flag come from the bound model; the other extras are the
            // same for every card.
            intent.putExtra("ResumeId", resume.resumeId);
            intent.putExtra("RESUMEID_TYPE", 1);
            intent.putExtra("RESUMEID_TYPE_ID", "resumeId");
            intent.putExtra("SHOWBOTTOM", true);
            intent.putExtra("type", true);
            intent.putExtra("isBrowse", resume.isBrowse);
            intent.putExtra("RESUME_TYPE", 3);
            getBaseActivity().startActivity(intent);
        }
    }
}
