/*
 * Renders one card for overseas labour posts and, optionally, a horizontal strip of study items
 * above it. setInfo takes either a PostListModel, which fills the post fields, or a
 * PostStudyModel, which is only stored and hides the post area. setFirst then decides whether the
 * strip shows, inflating its stub once and binding the stored study model into a fresh adapter.
 * The third constructor supplies a callback that receives the RecyclerView each time it is bound,
 * and clicks on the post area open the post detail screen.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostStudyModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.ui.RecycleAdapter;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

/*
* 出国劳务
* */
public class PostAbroadCardview extends BaseCardView implements View.OnClickListener {
    /**
     * Inflated at most once, on the first setFirst(true); after that, visibility calls on it act
     * on the inflated layout.
     */
    private ViewStub workViewStub;
    private PostListModel postListModel;
    private TextView workNameView;
    private TextView workMoneyView;
    private TextView workAddressView;
    private TextView companyNameView;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private TextView zizhiText;
    private ImageView hehuoImage;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;

    private View studyWorkView;
    /**
     * Null until the stub is inflated, so this field also marks whether setFirst has already set
     * up the strip.
     */
    private BasterRecyclerview studyRecyclerView;
    /**
     * Set only by setInfo with a PostStudyModel and read later by bindStudyModel, so setInfo must
     * run before setFirst for the strip to show data.
     */
    private PostStudyModel studyModel;

    /**
     * Assigned only by the callback constructor; cards built through the XML constructors keep it
     * null and skip the ready notification.
     */
    private RecyclerReadyCallback listener;

    public PostAbroadCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostAbroadCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostAbroadCardview(Context context, RecyclerReadyCallback callback) {
        super(context);
        this.listener = callback;
    }

    @Override
    protected void initViews() {
        workViewStub = (ViewStub) findView(R.id.view_stub_work);
        studyWorkView = findView(R.id.study_work_view);
        studyWorkView.setOnClickListener(this);
        this.workNameView = (TextView) findView(R.id.index_work_name);
        this.workMoneyView = (TextView) findView(R.id.index_work_money);
        this.workAddressView = (TextView) findView(R.id.index_work_address);
        this.companyNameView = (TextView) findView(R.id.index_company_name);
        zizhiInclude = findView(R.id.index_zihzi_include);
        // The qualification row is looked up inside the included layout rather than through
        // findView on the whole card.
        zizhiLayout = (LinearLayout) zizhiInclude.findViewById(R.id.post_linear_zizhi);
        this.zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        this.hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);
        this.browseText = (TextView) findView(R.id.card_browse_text);
        this.commentText = (TextView) findView(R.id.card_comment_text);
        this.employText = (TextView) findView(R.id.card_employ_text);
    }


    @Override
    public void setInfo(Object object) {
        if (object instanceof PostListModel) {
            postListModel = (PostListModel) object;
            if (postListModel == null) {
                return;
            }
            // The card is reused, so the post area is made visible again in case an earlier
            // PostStudyModel hid it.
            studyWorkView.setVisibility(View.VISIBLE);
            workNameView.setText(!TextUtils.isEmpty(postListModel.getName()) ? postListModel.getName() : "");
            // The range needs both ends; if either salary value is 0, the money view is hidden
            // rather than showing a half range.
            if (postListModel.getSalary() == 0 || postListModel.getSalaryHigh() == 0) {
                workMoneyView.setVisibility(View.GONE);
            } else {
                workMoneyView.setVisibility(View.VISIBLE);
                String string = String.format("%s-%s", PostListModel.getStrThousand(postListModel.getSalary()), PostListModel.getStrThousand(postListModel.getSalaryHigh()));
                //设置部分颜色
                SpannableString spannableString = new SpannableString(string);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.customer_them_color));
                // The span covers only the "low-high" text, so the "/年" suffix appended afterwards
                // keeps the view's default color.
                spannableString.setSpan(foregroundColorSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Clearing first keeps text from a previous binding out of the view, because the
                // two lines below append to it.
                workMoneyView.setText("");
                workMoneyView.append(spannableString);
                workMoneyView.append("/年");
            }
            ArrayList<TagModel> tagList = postListModel.getTagList();
            LinearLayout linearLayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);
            // Tag views are rebuilt on every binding; without this, a reused card would stack old
            // tags in front of the new ones.
            linearLayout.removeAllViews();
            if (tagList != null && tagList.size() > 0) {
                linearLayout.setVisibility(VISIBLE);
                for (int i = 0; i < tagList.size(); i++) {
                    int point = DensityUtils.dp2px(getContext(), 10);
                    TagModel convertTagModel = tagList.get(i);

                    TextView textView = new TextView(getContext());
                    textView.setText(convertTagModel.getName());
                    textView.setTextSize(12f);
                    textView.setIncludeFontPadding(false);
                    textView.setPadding(0, 0, point, 0);
                    textView.setCompoundDrawablePadding(point);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                    // Only the last tag goes without a separator drawable: with three tags, the
                    // first and second get one on their right and the third gets none.
                    if (i != tagList.size() - 1) {
                        ViewUtils.setRightDrawable(textView, R.drawable.shape_item_vertical_separator);
                    }
                    linearLayout.addView(textView);
                }
            } else {
                linearLayout.setVisibility(GONE);
            }
            this.workAddressView.setText(!TextUtils.isEmpty(postListModel.getWorkAddress()) ? postListModel.getWorkAddress() : "");
            CompanyModel companyModel = postListModel.getCompanyModel();
            if (companyModel != null) {
                String shortName = companyModel.getShortName();
                // The short name is passed with a limit of 13 to DateUtils.limitLength; a missing
                // company or an empty name leaves the view blank.
                this.companyNameView.setText(!TextUtils.isEmpty(shortName) ? DateUtils.limitLength(13, shortName) : "");
            } else {
                this.companyNameView.setText("");
            }
            this.zizhiText.setVisibility(postListModel.getIsZizhi() ? View.VISIBLE : View.GONE);
            this.hehuoImage.setVisibility(postListModel.getIsHehuoren() ? View.VISIBLE : View.GONE);

            // Each counter is shown as its localized label, a space, then the number from the
            // model.
            this.browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postListModel.getBrowseNumber()));
            this.commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postListModel.getComment()));
            this.employText.setText(String.format("%s %s", (getResources().getString(R.string.master_text_employ)), postListModel.getApplyment()));

        } else if (object instanceof PostStudyModel) {
            studyModel = (PostStudyModel) object;
            // A study model brings no post fields, so the post area is hidden and the model waits
            // for setFirst to bind it.
            studyWorkView.setVisibility(View.GONE);
        }
    }

    public void setFirst(boolean isfirst) {
        if (isfirst) {
            // The stub can only be inflated once, so the RecyclerView and its horizontal
            // LinearLayoutManager are set up only when the field is still null.
            if (studyRecyclerView == null) {
                workViewStub.inflate();
                studyRecyclerView = (BasterRecyclerview) findView(R.id.study_view_recycle);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                studyRecyclerView.setLayoutManager(linearLayoutManager);
            }
            workViewStub.setVisibility(View.VISIBLE);
            bindStudyModel();
        } else {
            workViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the strip when there is no study model or its state list is empty; otherwise it binds
     * a new RecycleAdapter and then notifies the listener.
     */
    private void bindStudyModel() {
        if (studyModel == null) {
            workViewStub.setVisibility(View.GONE);
            return;
        }
        if (studyModel.allStateModels == null || studyModel.allStateModels.size() == 0) {
            workViewStub.setVisibility(View.GONE);
            return;
        }
        RecycleAdapter studyAdapter = new RecycleAdapter(getBaseActivity());
        studyAdapter.clear();
        studyAdapter.setData(studyModel.allStateModels);
        studyRecyclerView.setAdapter(studyAdapter);
        if (listener != null) {
            listener.onRecyclerReady(studyRecyclerView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adroad_item;
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == studyWorkView) {
            PostInfoActivity.startActivity(getBaseActivity(), postListModel.getId(), "recommend");
            // The event name ends in the card's position plus one, so the card at position 0
            // reports suffix 1.
            EventTracker.onEvent(String.format("zw_cglw_gj_%s", position + 1), "出国劳务");
        }
    }
}
