package com.torrerel.zcqapp.applyjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.BalanceConfirmActivity;
import com.torrerel.zcqapp.applyjob.detail.OrderResultConfirmActivity;
import com.torrerel.zcqapp.applyjob.detail.SignRefundActivity;
import com.torrerel.zcqapp.applyjob.detail.SignStateActivity;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.model.ApplyList.JobPost;
import com.torrerel.zcqapp.applyjob.model.ApplyList.ToDoList;
import com.torrerel.zcqapp.applyjob.ui.ApplyDataActivity;
import com.torrerel.zcqapp.applyjob.ui.ConfirmPayActivity;
import com.torrerel.zcqapp.applyjob.ui.EnrollFailActivity;
import com.torrerel.zcqapp.applyjob.ui.EnrollSuccessActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewNotifyActivity;
import com.torrerel.zcqapp.applyjob.ui.VisaresultActivity;
import com.torrerel.zcqapp.applyjob.ui.YibanjieActivity;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.communal.ui.PayWaitActivity;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办事项
 *
 */

public class ApplyListAdapter2 extends BaseBravhAdapter implements View.OnClickListener{

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an ApplyList.
        bindToDoList(helper, (ApplyList) item);
    }

    public ApplyListAdapter2() {
        super(R.layout.cardview_apply_detail_item);
    }

    protected void bindToDoList(BaseViewHolder helper, ApplyList item) {
        try {
            LinearLayout containerLayout = helper.getView(R.id.container_layout);
            // Rows from a previous bind are removed first; recycled holders would otherwise keep
            // and repeat old to-do rows.
            containerLayout.removeAllViews();

            //todoList不存在或者空，隐藏整个区域
            if (item.toDoList == null || item.toDoList.size() == 0) {
                ((ViewGroup) containerLayout.getParent()).setVisibility(View.GONE);
                // With no entries, the container's parent is hidden and nothing else is built; the
                // next bind that has entries makes it visible again.
                return;
            }

            ((ViewGroup) containerLayout.getParent()).setVisibility(View.VISIBLE);

            //标题：待办事项
            TextView tv_title = helper.getView(R.id.tv_title);
            // When the layout has a tv_title view, it shows the count, e.g. three entries give
            // "待办事项 (3)"; otherwise a bold title view is created and added as the container's
            // first child.
            if (tv_title != null) {
                tv_title.setText(String.format("待办事项 (%d)", item.toDoList.size()));
            } else {

                // Sizes are converted from dp: 12dp above and below, 15dp on the right and none on
                // the left.
                int paddingVerticalSpace = DensityUtils.dp2px(12);
                int paddingHorizontal = DensityUtils.dp2px(15);
                TextView textTitle = new TextView(mContext);
                textTitle.setText("待办事项");
                textTitle.getPaint().setFakeBoldText(true);
                textTitle.setTextSize(15);
                textTitle.setPadding(0, paddingVerticalSpace, paddingHorizontal, paddingVerticalSpace);
                textTitle.setTextColor(ContextCompat.getColor(mContext, R.color.master_text_color_1));
                containerLayout.addView(textTitle);
            }

            //待办事项列表
            for (int i = 0; i < item.toDoList.size(); i++) {
                final ToDoList toDoList = item.toDoList.get(i);
                toDoList.jobUserId = item.jobUserId;
                // A fresh row is inflated for every entry, without a parent.
                View layout = mLayoutInflater.inflate(R.layout.cardview_apply_list_item_todo, null);
                //待办事项标题
                TextView todoName = layout.findViewById(R.id.tv_todo_name);
                //状态
                TextView applyListItemState = layout.findViewById(R.id.tv_apply_list_item_state_signup);

                // Three separate tag keys let onClick recover the entry, the record's jobPost list
                // and the record from the tapped row.
                layout.setTag(R.id.tag_toDoList, toDoList);
                layout.setTag(R.id.tag_jobPost, item.jobPost);
                layout.setTag(R.id.tag_object, item);
                layout.setOnClickListener(this);
                toDoList.applyId = item.id;

                containerLayout.addView(layout);

                // The entry type picks both texts, and types 1 and 4 also use pass to pick the
                // status. For example, type 4 shows "待确认" with pass 1, "审核中" with pass 0 and "拒绝"
                // with any other pass. A type with no case here leaves both texts as the inflated
                // layout has them.
                switch (toDoList.type) {
                    /*报名成功*/
                    case 1:
                        if (toDoList.pass == 0)
                            applyListItemState.setText("审核中");
                        else if (toDoList.pass == 1)
                            applyListItemState.setText("通过");
                        else
                            applyListItemState.setText("审核未通过");
                        todoName.setText("报名成功");
                        break;
                    /*待支付*/
                    case 2:
                        applyListItemState.setText("待支付");
                        todoName.setText("商家向你发起一笔收款");
                        break;
                    /*商家向你发起面试通知*/
                    case 3:
                        applyListItemState.setText("去确认");
                        todoName.setText("商家通知您面试");
                        break;
                    /*面试结果通知*/
                    case 4:
                        if (toDoList.pass == 0)
                            applyListItemState.setText("审核中");
                        else if (toDoList.pass == 1)
                            applyListItemState.setText("待确认");
                        else
                            applyListItemState.setText("拒绝");
                        todoName.setText("商家向您发起面试结果通知");
                        break;
                    /*待放款*/
                    case 5:
                        applyListItemState.setText("待放款");
                        todoName.setText("商家向你发起一笔放款申请");
                        break;
                    /*完善简历*/
                    case 6:
                        applyListItemState.setText("上传简历");
                        todoName.setText("商家向你发起完善简历");
                        break;
                    /*上传资料*/
                    case 7:
                        applyListItemState.setText("上传资料");
                        todoName.setText("资料审核");
                        break;
                    /*岗位已办结*/
                    case 11:
                        applyListItemState.setText("待确认");
                        todoName.setText("商家向您发起岗位已办结");
                        break;
                    /*签证确认通知*/
                    case 8:
                        applyListItemState.setText("待确认");
                        todoName.setText("商家向您发起签证通知");
                        break;
                    /*合同及保险确认*/
                    case 9:
                        applyListItemState.setText("待确认");
                        todoName.setText("您是否与商家签署合同");
                        break;
                    /*平台推荐*/
                    case 10:
                        applyListItemState.setText("去查看");
                        todoName.setText("平台推荐您购买泰康出国无忧保险");
                        break;
                    /*填写面试协议*/
                    case 13:
                        applyListItemState.setText("待确认");
                        todoName.setText("商家向您发起面试协议通知");
                        break;
                    /*订单结束确认*/
                    case 14:
                        applyListItemState.setText("待确认");
                        todoName.setText(String.format("商家发起订单结束确认"));
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure while building rows is printed and swallowed, which can leave the card
            // partly built.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tag is cast back to the type that bindToDoList stored under that key.
        ToDoList toDoItem = (ToDoList)v.getTag(R.id.tag_toDoList);
        List<JobPost> jobPosts = (List<JobPost>)v.getTag(R.id.tag_jobPost);
        ApplyList applyList = (ApplyList)v.getTag(R.id.tag_object);

        ToDoActionLauncher todoAction = new ToDoActionLauncher(mContext,applyList, toDoItem,jobPosts);
        todoAction.launch();
    }

    /**
     * Maps one to-do entry to the screen that handles it. It holds the context to start from, the
     * entry, the job posts used by the interview-failure branch and the record used by the
     * confirm-pay branch.
     */
    public static class ToDoActionLauncher {
        private Context context;
        private ToDoList toDoItem;
        private ApplyList applyList;
        private List<JobPost> jobPosts;

        /**
         * Leaves applyList null, so this form suits only entries whose branch in launch does not
         * read applyList.
         */
        public ToDoActionLauncher(Context context,ToDoList item,List<JobPost> jobPosts) {
            this.toDoItem = item;
            this.context = context;
            this.jobPosts = jobPosts;
        }

        public ToDoActionLauncher(Context context, ApplyList applyList, ToDoList toDoItem, List<JobPost> jobPosts) {
            this.toDoItem = toDoItem;
            this.context = context;
            this.jobPosts = jobPosts;
            this.applyList = applyList;
        }

        /**
         * Returns without doing anything when there is no entry. The Intent and Bundle are created
         * up front but used only by branches that start activities directly; the other branches
         * call each screen's own static start helper.
         */
        public void launch(){
            if (toDoItem == null) return;

            String applyId = toDoItem.applyId;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            switch (toDoItem.type) {
                /*报名成功*/
                case 1:
                    // pass 2 leads to the refund screen with the whole entry; any other pass opens
                    // the sign-up state screen by applyId.
                    if (toDoItem.pass == 2)
                        SignRefundActivity.startActivity(context, toDoItem);
                    else
                        SignStateActivity.startActivity(context, applyId);
                    break;

                /*待支付*/
                case 2:

                    // A payStatus of 2 or a processId other than 1 routes to the pay-wait screen;
                    // only the pair payStatus not 2 and processId 1 reaches confirm pay. For
                    // example, payStatus 0 with processId 1 opens confirm pay, while payStatus 0
                    // with processId 3 opens pay wait with extra_key false.
                    if(toDoItem.payStatus == 2 || toDoItem.processId != 1){
                        bundle.putString("ORDER_PAYID", toDoItem.applyReceiptId);//支付所需的ID
                        bundle.putString("ORDER_TYPE", TextUtils.isEmpty(toDoItem.describe) ? toDoItem.description : toDoItem.describe);//项目类型描述
                        bundle.putString("TOTAL_PRICE", toDoItem.price);//总价
                        bundle.putString("APPLY_ID", toDoItem.applyId);
                        bundle.putString("PROJECT_TYPE", toDoItem.projectType);
                        bundle.putLong("lastSearchTime", toDoItem.createTime);

                        // extra_key is true exactly when payStatus is 2.
                        bundle.putBoolean("extra_key", toDoItem.payStatus == 2 ? true : false);

                        intent.setClass(context, PayWaitActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        // All values are passed as strings, so numbers are concatenated with an
                        // empty string and createTime is formatted by DateUtils; this branch reads
                        // applyList, so the launcher must have been built with a record.
                        Map<String, String> params = new HashMap<>();
                        params.put("applyId", applyId);
                        params.put("applyReceiptId", toDoItem.applyReceiptId);
                        params.put("name", applyList.jobName);
                        params.put("country", applyList.countryName);
                        params.put("minSalary", applyList.salary+"");
                        params.put("maxSalary", applyList.salaryHigh+"");
                        params.put("createTime", DateUtils.formatDate(applyList.createTime));
                        params.put("price", toDoItem.price+"");
                        params.put("isJumpInterview", applyList.mainLand+"");

                        ConfirmPayActivity.startActivity(context, params);
                    }
                    break;

                /*商家向你发起面试通知*/
                case 3:
                    InterviewNotifyActivity.startActivity(context, toDoItem);
                    break;

                /*面试结果通知*/
                case 4:
                    /*面试通过*/
                    if (toDoItem.pass == 1){
                        // pass 1 opens the success screen with the entry id; every other pass
                        // value, 0 included, opens the failure screen.
                        EnrollSuccessActivity.start(context, applyId, toDoItem.id);
                    }/*面试失败*/
                    else{
                        // The id field of each job post is joined with "," via DateUtils.joinField
                        // and passed along with applyId.
                        String applyIds = DateUtils.joinField(jobPosts, "id", ",");
                        EnrollFailActivity.start(context, applyId, applyIds);
                    }
                    break;

                /*待放款*/
                case 5:
                    // price is turned into a string by concatenation before it is passed.
                    BalanceConfirmActivity.startActivity(context, applyId, toDoItem.applyReceiptId, toDoItem.applyBalanceDescribe, toDoItem.price + "", toDoItem.status);
                    break;

                /*简历列表*/
                case 6:
                    // Opens the resume screen with no extras.
                    intent.setClass(context, NewResumeActivity.class);
                    context.startActivity(intent);
                    break;

                /*签证结果通知*/
                case 8:
                    intent.setClass(context, VisaresultActivity.class);
                    // pass is inverted into the screen's flag: pass 1 gives 0, and any other pass
                    // gives 1.
                    intent.putExtras(VisaresultActivity.getBundle(toDoItem.id,
                            toDoItem.pass == 1 ? 0 : 1, toDoItem.visaPath));
                    context.startActivity(intent);
                    break;

                /*合同及保险确认*/
                case 9:
                    intent.setClass(context, ApplyDataActivity.class);
                    intent.putExtras(ApplyDataActivity.getBundle(toDoItem.id,
                            toDoItem.contractPath, toDoItem.insurancePath));
                    context.startActivity(intent);
                    break;

                /*平台推荐*/
                case 10:
                    intent.setClass(context, WebViewActivity.class);
                    // The web view reads the page address from the h5_url extra.
                    intent.putExtra("h5_url", toDoItem.tkUrl);
                    context.startActivity(intent);
                    break;

                /*岗位已办结*/
                case 11:
                    YibanjieActivity.startActivity(context, toDoItem.id);
                    break;

                /*面试协议*/
                case 13:
                    InterviewAgreementActivity.startActivity(context, applyId);
                    break;

                /*订单完结*/
                case 14:
                    OrderResultConfirmActivity.start(context, applyId, toDoItem.id);
                    break;
            }
        }
    }
}
