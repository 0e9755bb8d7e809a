/*
 * Card for one evaluation in a list. setInfo takes an EvaluateModel and fills the user name,
 * content and creation time. When the model has a parent with a user name, the content is written
 * as a reply with a coloured name. The reply button is shown only to users whose auth type status
 * is 1 and whose company id matches the comment's; tapping it opens EvaluateActivity in reply mode
 * for this comment. Views are found once in initViews and rewritten on each setInfo call.
 */
package com.torrerel.zcqapp.jobdetails.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.EvaluateModel;
import com.torrerel.zcqapp.communal.model.EvaluateParentModel;
import com.torrerel.zcqapp.communal.ui.EvaluateActivity;
import com.torrerel.zcqapp.manage.model.CommentType;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;

public class EvluateMoreCardView extends BaseCardView implements View.OnClickListener {

    private TextView userNameText;
    private TextView zanText;
    private TextView contentText;
    private TextView timeText;

    /**
     * Set by setInfo; updateZanVisibility and getTwoEvaluateView both read it.
     */
    private EvaluateModel evaluateModel;
    private EvaluateParentModel parentModel;

    public EvluateMoreCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EvluateMoreCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvluateMoreCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        userNameText = (TextView) findView(R.id.evaluate_user_name);
        zanText = (TextView) findView(R.id.zan_evaluate_text);
        zanText.setOnClickListener(this);
        contentText = (TextView) findView(R.id.evaluate_content);
        timeText = (TextView) findView(R.id.evaluate_time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_evaluate_layout;
    }

    @Override
    public void setInfo(Object o) {

        // Anything other than an EvaluateModel is ignored, and the card keeps its previous
        // content.
        if (o instanceof EvaluateModel) {
            evaluateModel = (EvaluateModel) o;

            if (evaluateModel == null) {
                return;
            }
            parentModel = evaluateModel.parentModel;
            // Visibility is reset first so that a GONE left by an earlier setInfo call does not
            // carry over to new data; the user name view is reset the same way below.
            contentText.setVisibility(VISIBLE);
            // The reply form applies only when the parent has a non-empty user name; with such a
            // parent but empty content, the content view is hidden.
            if (parentModel != null && !TextUtils.isEmpty(parentModel.getUserName())) {
                if (!TextUtils.isEmpty(evaluateModel.getContent())) {
                    // For parent "Tom" and content "hi" the text is "回复 Tom: hi". replyPrefix is "回复 "
                    // (three chars), repliedName is "Tom:" and gets the colour, and replyContent is " hi".
                    String text = String.format("回复 %s: %s", parentModel.getUserName(), evaluateModel.getContent());
                    String replyPrefix = text.substring(0, 3);
                    if (text.contains(":")) {
                        // Index just past the first colon, so the coloured part runs from after
                        // the prefix up to and including that colon.
                        int i = text.indexOf(":") + 1;
                        String repliedName = text.substring(3, i);
                        String replyContent = text.substring(i);
                        SpannableString spannableString = new SpannableString(repliedName);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#38548d")), 0, repliedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Text is cleared before the three appends, otherwise they would add to
                        // the content already shown.
                        contentText.setText("");
                        contentText.append(replyPrefix);
                        contentText.append(spannableString);
                        contentText.append(replyContent);
                    } else {
                        contentText.setText(text);
                    }
                } else {
                    contentText.setVisibility(GONE);
                }
            } else {
                // The literal string "null" counts as empty here, as it does for the user name
                // below.
                if (TextUtils.isEmpty(evaluateModel.getContent()) || "null".equals(evaluateModel.getContent())) {
                    contentText.setVisibility(GONE);
                } else {
                    contentText.setText(evaluateModel.getContent());
                }
            }

            userNameText.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(evaluateModel.getUserName()) || "null".equals(evaluateModel.getUserName())) {
                userNameText.setVisibility(GONE);
            } else {
                userNameText.setText(evaluateModel.getUserName());
            }
            timeText.setText(evaluateModel.getCreateAt());
            // 设置二级回复的显示隐藏
            updateZanVisibility();
        }
    }

    /**
     * The reply button shows only when auth type status is 1, a user model exists, the comment has
     * a company id, and the user's companyId equals it; every other case hides it.
     */
    private void updateZanVisibility() {
        int authTypeStatus = UserManager.getInstance().getAuthTypeStatus();
        if (authTypeStatus == 1) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null && !TextUtils.isEmpty(evaluateModel.getmCompanyId())) {
                zanText.setVisibility(userModel.companyId.equals(evaluateModel.getmCompanyId()) ? VISIBLE : GONE);
            } else {
                zanText.setVisibility(GONE);
            }
        } else {
            zanText.setVisibility(GONE);
        }
    }

    /**
     * Opens EvaluateActivity with the reply comment type, plus the job id, the comment id and the
     * comment's user name as extras.
     */
    private void getTwoEvaluateView() {
        Intent intent = new Intent(getBaseActivity(), EvaluateActivity.class);
        intent.putExtra("type", CommentType.REPLY_COMMENT_TYPE);
        intent.putExtra("jobId", evaluateModel.getJobId());
        intent.putExtra("commentId", evaluateModel.getId());
        intent.putExtra("commentUser", evaluateModel.getUserName());
        getBaseActivity().startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils counts as too soon after the previous one is dropped before any
        // check.
        if (ClickUtils.isFastClick()) return;
        if (v == zanText) {
            getTwoEvaluateView();
        }
    }
}
