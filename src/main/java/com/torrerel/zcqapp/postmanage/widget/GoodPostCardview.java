/*
 * Renders one job post from a PostListModel as a card and handles taps on it. The card shows the
 * title with an icon, a yearly salary range, a row of tags, the address, the company, two badges,
 * three counters and a feedback entry. setInfo stores the model that onClick later reads and
 * rebuilds every view through updateInfo. A tap on the body opens the post details with a source
 * tag chosen from the hosting activity's class. A tap on the feedback entry opens a popup, and its
 * submit button sends the typed text through submitFeedback as JSON and reports the server result
 * in a toast.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.homepage.ui.FeedbackPopupWindow;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.users.ui.VipPostActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodPostCardview extends BaseCardView implements View.OnClickListener {

    private PostListModel postModel;

    private RelativeLayout postLayout;
    private TextView workNameView, salaryView, addressView;
    private TextView companyNameView;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private TextView zizhiText;
    private ImageView hehuoImage;
    private TextView browseText, commentText, employText;
    private View dividerView;

    private LinearLayout feedbackLayout;
    /**
     * Built again on each updateInfo, so onClick always uses the popup from the most recent bind;
     * it stays null until a PostListModel has been bound.
     */
    private FeedbackPopupWindow feedbackDialog;

    public GoodPostCardview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoodPostCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodPostCardview(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        postLayout = (RelativeLayout) findView(R.id.post_relative);
        postLayout.setOnClickListener(this);

        dividerView = findView(R.id.view);

        workNameView = (TextView) findView(R.id.index_work_name);
        salaryView = (TextView) findView(R.id.index_work_money);
        addressView = (TextView) findView(R.id.index_work_address);
        companyNameView = (TextView) findView(R.id.index_company_name);
        zizhiInclude = findView(R.id.index_zihzi_include);
        zizhiLayout = zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);
        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        employText = (TextView) findView(R.id.card_employ_text);

        feedbackLayout = (LinearLayout) findView(R.id.fan_kui_linear);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object object) {
        // Any other object type is ignored, which leaves the previous model and the views exactly
        // as they were.
        if (!(object instanceof PostListModel))
            return;
        postModel = (PostListModel) object;
        updateInfo();
    }

    private void updateInfo() {
        if (postModel == null)
            return;

        PostTextHelper.setTextWithIcon(workNameView, postModel.getName(), postModel.tagImgUrl);
        // The range is shown only when both bounds are non-zero, so 0 to 200000 hides the view
        // rather than printing a half-empty range.
        if (postModel.getSalary() == 0 || postModel.getSalaryHigh() == 0) {
            salaryView.setVisibility(GONE);
        } else {
            salaryView.setVisibility(VISIBLE);
            // Both bounds go through PostListModel.getStrThousand and are joined by a dash, with a
            // per-year unit added at the end.
            String strSal = String.format("%s-%s/年", PostListModel.getStrThousand(postModel.getSalary()), PostListModel.getStrThousand(postModel.getSalaryHigh()));
            salaryView.setText(strSal);
        }


        ArrayList<TagModel> tags = postModel.getTagList();

        LinearLayout workTagLayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);
        // Cards can be bound more than once, so the old tag views are cleared first; otherwise
        // each bind would add the tags again.
        workTagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            workTagLayout.setVisibility(VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                // The same 10dp value serves as the right padding and as the gap before the
                // separator drawable.
                int space = DensityUtils.dp2px(getContext(), 10);
                TagModel tag = tags.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(tag.getName());
                textView.setTextSize(12);
                textView.setIncludeFontPadding(false);
                textView.setPadding(0, 0, space, 0);
                textView.setCompoundDrawablePadding(space);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                // Every tag except the last gets a separator on its right, so three tags get two
                // separators.
                if (i != tags.size() - 1) {
                    ViewUtils.setRightDrawable(textView, R.drawable.shape_item_vertical_separator);
                }
                workTagLayout.addView(textView);
            }
        } else {
            workTagLayout.setVisibility(GONE);
        }

        addressView.setText(!TextUtils.isEmpty(postModel.getWorkAddress()) ? postModel.getWorkAddress() : "");

        CompanyModel company = postModel.getCompanyModel();
        if (company != null) {
            String companyName = company.getName();
            companyNameView.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
        } else {
            companyNameView.setText("");
        }
        // This runs after the plain name has been set and receives the same company, which may be
        // null, so any text it sets replaces the name set above.
        PostTextHelper.setCompanyName(companyNameView, company);
        zizhiText.setVisibility(postModel.getIsZizhi() ? VISIBLE : GONE);
        hehuoImage.setVisibility(postModel.getIsHehuoren() ? VISIBLE : GONE);
        // Each counter reads as its label, a space, then the value from the model.
        browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postModel.getBrowseNumber()));
        commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postModel.getComment()));
        employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postModel.getApplyment()));


        feedbackDialog = new FeedbackPopupWindow(getBaseActivity());
        // The feedback entry shows only for posts flagged isFankui, and onClick checks the same
        // flag before it opens the popup.
        if (postModel.isFankui) {
            feedbackLayout.setVisibility(VISIBLE);
        } else {
            feedbackLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the top divider for the first card in a list and shows it for all other cards.
     */
    public void setFirst(boolean isFirst) {
        dividerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) return;
        if (v == postLayout) {
            String fromSource = "";
            // The source tag depends on the hosting activity. GoodChoosePostActivity maps type 5
            // to subscribe and type 4 to advert, and any other type leaves the tag empty. An
            // activity matched by no branch also sends an empty tag.
            if (getBaseActivity() instanceof GoodChoosePostActivity) {
                if (((GoodChoosePostActivity) getBaseActivity()).type == 5) {
                    fromSource = "subscribe";
                } else if (((GoodChoosePostActivity) getBaseActivity()).type == 4) {
                    fromSource = "advert";
                }
            } else if (getBaseActivity() instanceof PostSearchActivity) {
                // Only taps from the search page send a tracking event, and it carries the job id.
                EventTracker.onEvent("搜索页", "搜索职位结果集", 100035,
                        EventTracker.buildParams("jobId", postModel.getId()));
                fromSource = "search";
            } else if (getBaseActivity() instanceof NewCompanyInfoActivity) {
                fromSource = "companyHotJob";
            } else if (getBaseActivity() instanceof MainActivity) {
                fromSource = "recommend";
            } else if (getBaseActivity() instanceof VipPostActivity) {
                fromSource = "VIPRecommend";
            }
            PostInfoActivity.startActivity(getBaseActivity(), postModel.getId(), fromSource);


        } else if (v == feedbackLayout) {
            if (postModel != null) {
                if (postModel.isFankui) {
                    feedbackDialog.show();
                    // Both listeners are set again each time the popup opens, replacing the ones
                    // from any earlier tap.
                    feedbackDialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedbackDialog.dismiss();
                        }
                    });
                    feedbackDialog.setSubmitClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The text is read when submit is pressed. If it is empty, a toast
                            // asks for input and the popup stays open.
                            String ct = feedbackDialog.inputText;
                            if (!TextUtils.isEmpty(ct)) {
                                // The request starts before the popup closes, and its result
                                // arrives later through the callback.
                                submitFeedback(ct);
                                feedbackDialog.dismiss();
                            } else {
                                ToastUtils.getInstance().setText("请填写您的反馈意见").show();
                            }

                        }
                    });

                } else {
                    feedbackDialog.dismiss();
                }

            }
        }
    }

    /**
     * Posts a map with type 2 and the given content to the feedback endpoint. onStart shows a
     * loading overlay, and each of the two result callbacks clears it.
     */
    private void submitFeedback(String ct) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("content", ct);

        HttpClient client = new HttpClient();
        client.postJson(ApiConstants.FEEDBACK_URL, map, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                getBaseActivity().onStartLoading("数据提交中，请稍后...");
            }


            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    int code = result.optInt("code");
                    String message = result.optString("message");
                    // Only a code of 200 counts as success. Any other code shows a failure toast
                    // with the server's message appended.
                    if (code == 200) {
                        ToastUtils.getInstance().setText("您的反馈提交成功").show();

                    } else {
                        ToastUtils.getInstance().setText("数据提交失败" + message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the loading overlay closes even when the response
                // is not valid JSON.
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onFailure2(String message) {
                super.onFailure2(message);
                // On a failed request the overlay is cleared, and the superclass handles the rest
                // of the failure.
                getBaseActivity().onEndLoading();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_vertical_layout;
    }

}
