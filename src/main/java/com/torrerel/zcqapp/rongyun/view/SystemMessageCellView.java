/*
 * A list card for one system message. setInfo parses the message's extra JSON for operationResult,
 * feedbackContent and createTime. It shows the title when present and the body text, preferring
 * operationResult over the plain content. It shows the reply block only when feedback content
 * exists. A tap ignores feedback messages. Otherwise it builds a PushMessageModel from the extra
 * JSON, then either posts ItnMessageEvent for "itnMsg" or opens the push target. APPLY_C messages
 * also send a tracking event.
 */
package com.torrerel.zcqapp.rongyun.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.push.PushManager2;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.push.model.SystemMessage;
import com.torrerel.zcqapp.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageCellView extends BaseCardView {


    TextView nameTextView;
    TextView timeTextView;
    TextView contentTextView;
    //回复布局
    RelativeLayout replyContentLayout;
    TextView feedbackTimeTextView;
    TextView feedbackContentTextView;

    /**
     * Stored by setInfo for onCardClick; it is null until the first bind, and taps before then are
     * ignored.
     */
    SystemMessage systemMessage;


    public SystemMessageCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        nameTextView = (TextView) findView(R.id.nameTextView);
        timeTextView = (TextView) findView(R.id.timeTextView);
        contentTextView = (TextView) findView(R.id.contentTextView);
        replyContentLayout = (RelativeLayout) findView(R.id.rl_reply_content_layout);
        feedbackContentTextView = (TextView) findView(R.id.tv_feekback_content);
        feedbackTimeTextView = (TextView) findView(R.id.tv_feedback_time);

        getInnerView().setOnClickListener(this::onCardClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_cellview_system;
    }


    private void onCardClick(final View view) {
        if (systemMessage == null) {
            return;
        }
        //反馈消息点击不跳转
        if ("FEEFBACK_Feedback".equals(systemMessage.getType())){
            return;
        }
        PushMessageModel pushMessageModel = new PushMessageModel();
        pushMessageModel.setExeartMessage(getContext(), systemMessage.getExta());
        if ("itnMsg".equals(systemMessage.getType())){
            // The event carries no data; subscribers on the default bus react to its type alone.
            EventBus.getDefault().post(new ItnMessageEvent());
        }else {
            PushManager2.getInstance().openPushTarget(getContext(), pushMessageModel);
        }
        //C端应聘详情点击统计
        if ("APPLY_C".equals(systemMessage.getType())){
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type","C端应聘详情");
                jsonObject.put("time",systemMessage.getTime());
                jsonObject.put("content",systemMessage.getContent());
                EventTracker.track("SystemMsgClick", jsonObject);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setInfo(Object obj) {
        systemMessage = (SystemMessage) obj;
        // These defaults stand when a key is missing or when parsing throws for any reason, since
        // the catch takes every Exception.
        String operationResult = "";
        String feedbackContent = "";
        String createTime = "0";
        try {
            JSONObject jsonObject = new JSONObject(systemMessage.getExta());
            if(jsonObject.has("operationResult")){
                operationResult = jsonObject.getString("operationResult");
            }
            if(jsonObject.has("feedbackContent")){
                feedbackContent = jsonObject.getString("feedbackContent");
            }
            if(jsonObject.has("createTime")){
                createTime = jsonObject.getString("createTime");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // An empty title hides the name view entirely instead of showing a blank line.
        if (!StringUtils2.isEmpty(systemMessage.getTitle())){
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(systemMessage.getTitle());
        } else {
            nameTextView.setVisibility(View.GONE);
        }
        timeTextView.setText(systemMessage.getTime());


        String contentString = "";
        if (!TextUtils.isEmpty(systemMessage.getContent())) {
            contentString = systemMessage.getContent();
        }
        //设置消息体
        if (!TextUtils.isEmpty(operationResult)) {

            contentTextView.setText(operationResult);
        } else {
            contentTextView.setText(contentString);
        }
        // The reply block is visible only when feedbackContent is non-empty. The feedback time
        // below is set in every case.
        if (!TextUtils.isEmpty(feedbackContent)){
            //展示回复
            replyContentLayout.setVisibility(View.VISIBLE);
            feedbackContentTextView.setText(feedbackContent);

        } else {
            replyContentLayout.setVisibility(View.GONE);
        }
        try {
            // createTime is read as epoch milliseconds. The default "0" is formatted as zero, and
            // a non-numeric value such as "abc" is shown as raw text.
            feedbackTimeTextView.setText(DateUtils.formatTime(Long.parseLong(createTime)));
        } catch (NumberFormatException nfe){
            feedbackTimeTextView.setText(createTime);
        }

    }

    /**
     * An empty marker type: posting it signals an itnMsg tap without carrying any data.
     */
    public static class ItnMessageEvent{

    }
}
