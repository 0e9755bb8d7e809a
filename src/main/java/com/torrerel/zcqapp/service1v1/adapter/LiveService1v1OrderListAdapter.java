/*
 * Renders order rows (avatar, name, creation time, status text, service name, price, duration) and
 * picks which bottom-bar parts appear from the numeric order status. Completing an order is a
 * chain: the complete button opens a confirmation popup, its OK button calls onConfirmed, which
 * closes the popup and calls finishOrder. finishOrder sends one request at a time, using a flag
 * that is set before the call and cleared in onFinish. When the server answers data=true, the item
 * is switched to status 5 locally and the list is redrawn.
 */
package com.torrerel.zcqapp.service1v1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.service1v1.model.LiveService1v1OrderListModel;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.DateUtils;

public class LiveService1v1OrderListAdapter extends BaseQuickAdapter<LiveService1v1OrderListModel, BaseViewHolder> {

    /**
     * Adapter-wide guard, not per row: while any finish request is in flight, taps on every other
     * order are ignored too.
     */
    private boolean finishing = false;

    public LiveService1v1OrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveService1v1OrderListModel item) {
        ImageView imgAvatar = helper.getView(R.id.img_avatar);
        ImageLoader2.loadUrl(mContext, imgAvatar, item.getServerUserAvatar());
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getServerUserName());
        ((TextView) helper.getView(R.id.tv_time)).setText(DateUtils.formatTime(item.getCreateTime()));
        ((TextView) helper.getView(R.id.tv_status)).setText(item.getStatusZh());
        ((TextView) helper.getView(R.id.tv_desc)).setText(item.getServerName());
        ((TextView) helper.getView(R.id.tv_price)).setText(String.format("%s", item.getServerPrice()));

        TextView tvTimeLenth = helper.getView(R.id.tv_time_lenth);
        if (item.getServerTime() == -1) {
            tvTimeLenth.setText(String.format("时长：%s", "不限"));
        } else if (item.getServerTime() == 1440) {
            tvTimeLenth.setText(String.format("时长：%s天", 1));
        } else {
            tvTimeLenth.setText(String.format("时长：%s分钟", item.getServerTime()));
        }

        ImageView imgClose = helper.getView(R.id.img_close);
        TextView tvNotice = helper.getView(R.id.tv_notice);
        TextView tvTodoStatus = helper.getView(R.id.tv_todo_status);
        TextView tvComplete = helper.getView(R.id.tv_complete);
        // The lambda captures this bind's item; when a recycled view is rebound, the listener is
        // replaced with one for the new item.
        tvComplete.setOnClickListener(v -> onCompleteClick(item, v));
        RelativeLayout reBottom = helper.getView(R.id.re_bottom);

        // Views are recycled, so every optional part is hidden first and the switch below turns on
        // only what the current status needs; without this, a previous row's notice or button
        // would stay visible.
        reBottom.setVisibility(View.GONE);
        tvTodoStatus.setVisibility(View.GONE);
        tvComplete.setVisibility(View.GONE);
        imgClose.setVisibility(View.GONE);
        tvNotice.setVisibility(View.GONE);

        // Status 1 shows "待接单" plus the 48-hour refund notice, 2 shows "待开始", 3 shows the confirm
        // notice and the complete button, 4 shows only the close icon, and 0, 5, 6 and any other
        // value hide the bottom bar.
        switch (item.getStatus()) {
            case 0:
                reBottom.setVisibility(View.GONE);
                break;
            case 1:
                reBottom.setVisibility(View.VISIBLE);
                tvTodoStatus.setVisibility(View.VISIBLE);
                tvTodoStatus.setText("待接单");

                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("付款后48小时内主播未进行确认，款项将原路返回");

                break;
            case 2:
                reBottom.setVisibility(View.VISIBLE);
                tvTodoStatus.setVisibility(View.VISIBLE);
                tvTodoStatus.setText("待开始");
                break;
            case 3:
                reBottom.setVisibility(View.VISIBLE);

                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("服务完成后，请及时确认哦~");

                tvTodoStatus.setVisibility(View.GONE);
                tvComplete.setVisibility(View.VISIBLE);
                break;
            case 4:
                reBottom.setVisibility(View.GONE);
                imgClose.setVisibility(View.VISIBLE);
                break;
            case 5:
                reBottom.setVisibility(View.GONE);
                break;
            case 6:
                reBottom.setVisibility(View.GONE);
                break;
            default:
                reBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击了完成
     */
    private void onCompleteClick(LiveService1v1OrderListModel item, View view) {
        // Precondition: the adapter's context must be a BaseActivity, or this cast throws
        // ClassCastException.
        SaveMessagePopupWindow popupWindow = new SaveMessagePopupWindow((BaseActivity) mContext);
        popupWindow.show();
        popupWindow.setTitleHintVisible(true);
        popupWindow.setTitleVisible(true);
        popupWindow.setTitle("确认完成了吗？");
        popupWindow.setMessage("请在本次服务完成后，进行确认");
        popupWindow.setOkText("确定");
        popupWindow.setCancelText("取消");
        // Only the OK button gets a listener here; it passes the same item through to finishOrder.
        popupWindow.setOkListener(v -> onConfirmed(popupWindow, item, v));
    }

    /**
     * 用户点击了确认完成
     */
    private void onConfirmed(SaveMessagePopupWindow popupWindow, LiveService1v1OrderListModel item, View v) {
        // The popup is dismissed before the request starts, so a second tap on OK cannot reach
        // this popup again.
        popupWindow.dismiss();
        finishOrder(item);
    }

    /**
     * 完成订单
     */
    private void finishOrder(LiveService1v1OrderListModel item) {
        // Drops the call while a previous finish request has not reached onFinish, so double
        // confirmation sends one request.
        if (finishing) {
            return;
        }

        if (item == null) {
            return;
        }

        // Set before subscribing so that a confirmation arriving during the request is rejected by
        // the check above.
        finishing = true;
        RetrofitManager.getInstance()
                .serverOrderFinish(item.getId())
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {

                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        handleFinishResult(jsonElement);
                    }

                    protected void handleFinishResult(JsonElement value) {
                        // The base onSafeNext is still invoked, from inside the helper, before the
                        // result is read.
                        super.onSafeNext(value);

                        JsonObject json = value.getAsJsonObject();
                        if (json == null) {
                            return;
                        }

                        // Example: the server returns data=true, so the item becomes status 5 with
                        // text "已完成", and on redraw convert's case 5 hides the bottom bar and the
                        // complete button.
                        if (json.get("data").getAsBoolean()) {
                            item.setStatus(5);
                            item.setStatusZh("已完成");
                            notifyDataSetChanged();
                        }
                    }


                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);

                        // Cleared in onFinish, on success or failure, so a failed request does not
                        // block later finish attempts.
                        finishing = false;
                    }
                });
    }
}
