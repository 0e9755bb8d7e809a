/*
 * List card for an application a client started, bound from an ApplyListModel. The model's
 * upcoming status decides where the applicant's name, sex and age come from: status 0 reads the
 * FriendModel held by ApplyFriendCache, and any other value reads the model's resume fields. The
 * same status picks the action button label. A tap on the name goes to openResume, and a tap on
 * the body or the action button goes to openGuaranteeInfo on the ReceiveApplyListener, which only
 * the listener constructor sets.
 */
package com.torrerel.zcqapp.manage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.applyjob.widget.ApplyFriendCache;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * 客户发起的应聘申请
 */
public class ReceiveCApplyListCardView extends BaseCardView implements View.OnClickListener {

    private View firstLine;
    private View firstUnderline;
    private TextView nameText;
    private TextView upcomingNameText;
    private TextView jobNameText;
    private TextView salaryText;
    private TextView timeText;
    private TextView addressText;
    private TextView feeText;
    private TextView actionButton;
    private TextView depositText;
    private RelativeLayout bottomLayout;
    private View buttonView;

    /**
     * Null on a card inflated from XML, in which case every click is only tracked.
     */
    private ReceiveApplyListener listener;
    private ApplyListModel model;
    /**
     * Assigned only in the status-0 branch of setInfo and otherwise left as it was.
     */
    private FriendModel friend;
    private RelativeLayout mainLayout;

    public ReceiveCApplyListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReceiveCApplyListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveCApplyListCardView(Context context, ReceiveApplyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        firstLine = this.findView(R.id.first_line);
        firstUnderline = this.findView(R.id.first_unline);
        nameText = (TextView) this.findView(R.id.card_receive_user_name);
        nameText.setOnClickListener(this);
        upcomingNameText = (TextView) this.findView(R.id.card_receive_apaly);
        mainLayout = (RelativeLayout) findView(R.id.main_item_layout);
        mainLayout.setOnClickListener(this);
        jobNameText = (TextView) this.findView(R.id.title_main_text);
        salaryText = (TextView) this.findView(R.id.card_price);
        addressText = (TextView) this.findView(R.id.card_address_show);
        feeText = (TextView) this.findView(R.id.card_price_dai);
        timeText = (TextView) this.findView(R.id.card_time_text);
        depositText = (TextView) this.findView(R.id.card_view_bao);
        bottomLayout = (RelativeLayout) this.findView(R.id.apply_bottom_layout);
        actionButton = (TextView) this.findView(R.id.card_view_aplay_view);
        actionButton.setOnClickListener(this);
        buttonView = this.findView(R.id.btn_view);

        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof ApplyListModel) {
            model = (ApplyListModel) info;

            String sex = "", age = "", name = "";
            if (model.getUpcomingStatus() == 0) {//未确认简历
                // The friend comes from the cache instance, not from this model, so the card shows
                // whichever friend the cache holds when it is bound.
                friend = ApplyFriendCache.getInstance().getFriend();
                // With no cached friend, name, sex and age all stay empty strings.
                if (friend != null) {
                    sex = friend.setSex();
                    if (!TextUtils.isEmpty(friend.name)) {
                        name = friend.name;
                    } else {
                        name = "";
                    }
                    // An age of 0 counts as unknown and shows as nothing; 28 gives "28岁".
                    age = String.format("%s", friend.age != 0 ? String.format("%s岁", friend.age) : "");
                }
            } else {//已确认简历信息
                // The resume age is a string, so it is emptiness, not zero, that decides whether
                // "岁" is appended.
                if (!TextUtils.isEmpty(model.getResumeAge())) {
                    age = String.format("%s岁", model.getResumeAge());
                } else {
                    age = "";
                }
                sex = model.getSex();
                name = model.getResumeName();
            }

            // The parts are always joined with two spaces each; for example, name A, sex 男 and an
            // empty age give "A  男  ".
            nameText.setText(String.format("%s  %s  %s", name, sex, age));
            // A null or empty upcoming name shows as an empty string.
            upcomingNameText.setText(!TextUtils.isEmpty(model.getUpcomingName()) ? model.getUpcomingName() : "");
            jobNameText.setText(model.getJobName());


            // Each salary bound is parsed as a long, with null or empty treated as "0", then
            // passed through PostListModel.getStrThousand, and the pair gets the "/年" suffix.
            salaryText.setText(String.format("%s-%s/年",PostListModel.getStrThousand(Long.parseLong(!TextUtils.isEmpty(model.getJobSalary()) ? model.getJobSalary() : "0")),
                    PostListModel.getStrThousand(Long.parseLong(!TextUtils.isEmpty(model.getJobSalaryHigh()) ? model.getJobSalaryHigh() : "0"))));


            timeText.setText(String.format("应聘时间：%s", DateUtils.formatTime(model.getCreateTime())));
            addressText.setText(model.getJobWorkAddress());
            feeText.setText(String.format("总服务费：%s元",model.getListPrice()));
            depositText.setText(String.format("保证金：%s元", model.getDeposit()));

            // Status 0 labels the button "确认应聘" and any other status "应聘详情", but both labels lead
            // to openGuaranteeInfo in onClick.
            if (model.getUpcomingStatus() == 0) {
                actionButton.setText("确认应聘");
            } else {
                actionButton.setText("应聘详情");
            }
        }
    }

    public void setFirst(boolean isFirst) {
        // The first card hides this divider and every other card shows it.
        firstUnderline.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_receive_c_apply_list_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat click is reported to analytics and then ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == nameText && listener != null) {
            listener.openResume(model); //查看简历
        }else if ((view == mainLayout || view == getInnerView()) && model != null && listener != null){
            listener.openGuaranteeInfo(model);
        } else if (view == actionButton && model != null && listener != null) {
            listener.openGuaranteeInfo(model);
        }
        // Every click outside the fast-click window is tracked once here, after whichever branch
        // ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
