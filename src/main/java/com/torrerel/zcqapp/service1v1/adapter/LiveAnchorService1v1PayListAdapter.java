/*
 * Shows purchasable one-to-one services with name, price and a readable duration, and opens a
 * purchase popup when a row's pay button is tapped. Every pay button shares one listener, which
 * finds its row from the adapter position stored in the button's tag during convert. After the
 * popup is shown, a tracking event records which service and position were chosen.
 */
package com.torrerel.zcqapp.service1v1.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.widget.Service1v1BuyPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class LiveAnchorService1v1PayListAdapter extends BaseQuickAdapter<Service1v1ListMyModel, BaseViewHolder> {

    private View.OnClickListener payClickListener;

    public LiveAnchorService1v1PayListAdapter(int layoutResId) {
        super(layoutResId);

        // One listener is shared by all rows, so the row is never captured here; onPayClick reads
        // it back from the view tag set in convert.
        payClickListener = v -> onPayClick(v);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Service1v1ListMyModel item) {
        helper.setText(R.id.tv_name, item.getServerName());
        helper.setText(R.id.tv_price, String.format("%s", item.getServerPrice()));
        TextView tvTimeLenth = helper.getView(R.id.tv_time_lenth);

        // Duration is in minutes, with two special cases: -1 shows "不限", 1440 shows "1天", and any
        // other value such as 30 shows "时长：30分钟".
        if (item.getServerTime() == -1) {
            tvTimeLenth.setText(String.format("时长：%s", "不限"));
        } else if (item.getServerTime() == 1440) {
            tvTimeLenth.setText(String.format("时长：%s天", 1));
        } else {
            tvTimeLenth.setText(String.format("时长：%s分钟", item.getServerTime()));
        }

        TextView tvPay = helper.getView(R.id.tv_pay);
        // The position is stored at bind time; onPayClick casts this tag back to int to find the
        // item.
        tvPay.setTag(helper.getAdapterPosition());
        tvPay.setOnClickListener(payClickListener);
    }

    private void onPayClick(View v) {
        try {
            // Any exception here, such as a bad tag or a failing getItem, is caught and printed,
            // so no popup opens and no tracking event is sent.
            int position = (int) v.getTag();
            Service1v1ListMyModel item = getItem(position);
            Service1v1BuyPopupWindow payDialogView = new Service1v1BuyPopupWindow(mContext, item);
            // dismissOnBackPressed(false) keeps the back key from closing the purchase popup; it
            // slides in from the bottom.
            new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .asCustom(payDialogView)
                    .show();

            // Tracking runs only after the popup was built and shown without throwing.
            trackBuyEvent(position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击购买事件
     */
    public void trackBuyEvent(int position, Service1v1ListMyModel item){
        try {
            // The server time goes under key "q"; any exception while building or sending the
            // event is swallowed so tracking can never break the purchase flow.
            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            params.put("id", item.getServerId());
            params.put("name", item.getServerName());
            params.put("service_fee", item.getServerPrice());
            params.put("q", item.getServerTime());

            EventTracker.track("ServiceBuyEvent", params);
        } catch (Exception ignore){
        }
    }
}
