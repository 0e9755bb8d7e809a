/*
 * Renders one entry in a team's application list and lets the viewer accept or refuse it. setInfo
 * binds the applicant's avatar and name and calls updateButtons, which maps the model's status to
 * a button state. A tap on either button sends a request built from the model id. When the result
 * code is 200, the card updates the status on its own model, redraws the buttons and posts a
 * RecordEntry on the default EventBus for any subscribers.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.event.RecordEntry;
import com.torrerel.zcqapp.team.model.TeamCheckModel;
import com.torrerel.zcqapp.team.request.IdMessage;
import com.torrerel.zcqapp.team.request.NumberMessage;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe : 团队申请面板 卡片view 申请列表单项
 */
public class TeamCheckCardView extends BaseCardView implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView agreeView;
    private TextView refuseView;
    /**
     * Model of the bound entry; the network callbacks change its status in place after a
     * successful request.
     */
    private TeamCheckModel checkModel;
    private LinearLayout bottomLayout;
    /**
     * Original text of the refuse button, saved in initViews so that a reused card can restore it
     * after showing a status label.
     */
    private CharSequence refuseText;

    /**
     * Values compared with getStatus() in updateButtons and written back by the request callbacks.
     */
    private static int STATUS_PENDING=0; //待确认
    private static int STATUS_ACCEPTED=1; //已接受
    private static int STATUS_REFUSED=2; //已拒绝

    public TeamCheckCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamCheckCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamCheckCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        avatarView = (CircleImageView) findView(R.id.check_item_image);
        nameView = (TextView) findView(R.id.check_item_name);
        agreeView = (TextView) findView(R.id.check_yes);
        agreeView.setOnClickListener(this);
        refuseView = (TextView) findView(R.id.check_no);
        refuseView.setOnClickListener(this);
        refuseText = refuseView.getText();
        bottomLayout = (LinearLayout) findView(R.id.apply_bottom_layout);
    }

    @Override
    public void setInfo(Object obj) {
        if (obj instanceof TeamCheckModel) {
            // Only TeamCheckModel objects are bound; anything else leaves the card showing its
            // previous entry.
            this.checkModel = (TeamCheckModel) obj;
            if (checkModel == null) {
                return;
            }
            ImageLoader2.loadUrl(avatarView, checkModel.getToUserAvatar());
            // An empty or null applicant name falls back to a fixed literal.
            nameView.setText(String.format("%s", !TextUtils.isEmpty(checkModel.getToUserName()) ? checkModel.getToUserName() : "用户名"));
            updateButtons();
        }
    }

    private void updateButtons(){
        // A pending entry shows both buttons enabled, with the saved refuse text. An accepted or
        // refused entry hides agree and turns refuse into a disabled status label, so taps on it
        // no longer reach onClick. A status outside 0 to 2 matches no branch and keeps whatever
        // the previous binding set.
        if(checkModel != null && checkModel.getStatus() == STATUS_PENDING){//未审核
            agreeView.setVisibility(View.VISIBLE);
            refuseView.setVisibility(View.VISIBLE);
            refuseView.setText(refuseText);
            refuseView.setEnabled(true);
        }else if (checkModel.getStatus() == STATUS_ACCEPTED){//已接受
            agreeView.setVisibility(View.GONE);
            refuseView.setVisibility(View.VISIBLE);
            refuseView.setText("已接受");
            refuseView.setEnabled(false);
        }else if(checkModel != null && checkModel.getStatus() == STATUS_REFUSED){//已拒绝
            agreeView.setVisibility(View.GONE);
            refuseView.setVisibility(View.VISIBLE);
            refuseView.setText("已拒绝");
            refuseView.setEnabled(false);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.cardview_check_item_layout;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored before a request is
        // sent.
        if(ClickUtils.isFastClick()){
            return;
        }
        if (v == agreeView) {
            getAgreeData();
        } else if (v == refuseView) {
            getRefuseData();
        }
    }

    private void getRefuseData() {
        // A refusal sends a NumberMessage and an acceptance sends an IdMessage, each built from
        // the bound checkModel's id.
        NumberMessage message = new NumberMessage(checkModel.getId());
        new NetUtil().request(message, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
            }

            @Override
            public void updateUI(String jsonVal, boolean fromCache) {
                super.updateUI(jsonVal, fromCache);
                // mCode comes from the JsonResponseCallback base. Only 200 counts as success, and
                // then the status changes locally so the card shows the new label at once.
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("已拒绝").show();
                    checkModel.setStatus(STATUS_REFUSED);
                    updateButtons();
                    // RecordEntry is posted with no arguments, as a change signal to any
                    // subscribers.
                    EventBus.getDefault().post(new RecordEntry());
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });


    }

    private void getAgreeData() {
        IdMessage message = new IdMessage(checkModel.getId());
        new NetUtil().request(message, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
            }

            @Override
            public void updateUI(String jsonVal, boolean fromCache) {
                super.updateUI(jsonVal, fromCache);
                // Same success handling as the refusal, but with STATUS_ACCEPTED, so updateButtons
                // hides the agree button and disables refuse.
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("已接受").show();
                    checkModel.setStatus(STATUS_ACCEPTED);
                    updateButtons();
                    EventBus.getDefault().post(new RecordEntry());
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }
}
