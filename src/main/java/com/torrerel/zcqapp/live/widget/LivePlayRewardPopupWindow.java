/*
 * Centered popup for tipping the current anchor. It shows the anchor, a grid of fixed amounts
 * fetched from the server, and a free amount input once the toggle is pressed; updateConfirmButton
 * decides after each change whether confirm is enabled. Confirm dismisses the popup and sends a
 * gift request; the result is signed as an order and shown in a pay sheet. Confirm also logs a
 * tracking event and posts a LiveTextPair carrying the mode on EventBus. customPrice and
 * selectedPosition together decide which amount is sent.
 */
package com.torrerel.zcqapp.live.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ScreenUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.event.LiveTextPair;
import com.torrerel.zcqapp.live.model.LiveRewardModel;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.orders.model.PayHelper;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间赞赏弹窗
 *
 */
public class LivePlayRewardPopupWindow extends CenterPopupView implements View.OnClickListener {
    private LiveRoomRM liveRoom;
    private RecyclerView priceList;
    private TextView okView;
    private RelativeLayout inputLayout;

    private BaseQuickAdapter<LiveRoomRM, BaseViewHolder> anchorAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> priceAdapter;
    /**
     * Starts on the first fixed amount, so confirm is enabled in fixed mode once the amounts have
     * loaded, before any tap.
     */
    private int selectedPosition = 0;
    /**
     * false means the fixed amount at selectedPosition is sent; true means the typed amount is
     * sent.
     */
    private boolean customPrice = false;

    private TextView otherPriceView;
    private EditText priceInput;

    public LivePlayRewardPopupWindow(@NonNull Context context, LiveRoomRM liveRoom) {
        super(context);
        this.liveRoom = liveRoom;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_play_popup_reward;
    }

    @Override
    protected int getPopupWidth() {
        // 80% of the screen width; for example, 1080 px gives 864.
        return (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8F);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        okView = findViewById(R.id.tv_ok);
        priceInput = findViewById(R.id.et_live_play_popup_reward_price_input);
        inputLayout = findViewById(R.id.rl_live_play_popup_reward_input_layout);
        otherPriceView = findViewById(R.id.tv_other_price);

        okView.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        otherPriceView.setOnClickListener(this);

        // Re-checks confirm on every edit, so the button follows the typed amount as it changes.
        priceInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });

        //主播列表
        RecyclerView anchorList = findViewById(R.id.rv_live_play_reward_anchor_list);
        priceList = findViewById(R.id.rv_live_play_reward_price_list);
        // The anchor grid has 6 spans so its span lookup can place one, two or three anchors per
        // row; prices use 3 columns.
        GridLayoutManager anchorLayoutManager = new GridLayoutManager(getContext(), 6);
        GridLayoutManager priceLayoutManager = new GridLayoutManager(getContext(), 3);


        RecyclerViewUtils.setLayoutManager(anchorList, anchorLayoutManager);
        RecyclerViewUtils.setLayoutManager(priceList, priceLayoutManager);
        anchorList.setAdapter(anchorAdapter = new BaseQuickAdapter<LiveRoomRM, BaseViewHolder>(R.layout.live_play_popup_reward_anchor_recycle_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, LiveRoomRM item) {
                bindAnchor(helper, item);
            }

            protected void bindAnchor(@NonNull BaseViewHolder helper, LiveRoomRM item) {
                // A null anchor leaves its row unbound.
                if (item==null)
                    return;
                helper.setText(R.id.tv_anchor_name, item.userName);
                ImageLoader2.loadUrl(LivePlayRewardPopupWindow.this.getContext(), helper.getView(R.id.iv_anchor_head), item.userCover);
            }
        });

        anchorLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int dataCount = anchorAdapter.getData().size();
                if (dataCount == 1) return 6;
                if (dataCount == 2) return 3;
                if (dataCount == 3) return 2;
                return 2;
            }
        });


        priceList.setAdapter(priceAdapter = new BaseQuickAdapter<String,
                BaseViewHolder>(R.layout.live_play_popup_reward_price_recycle_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                bindPrice(helper, item);
            }

            protected void bindPrice(@NonNull BaseViewHolder helper, String item) {
                TextView priceTV = helper.getView(R.id.tv_price);
                // Only the row at selectedPosition is marked, which is why a new pick redraws
                // every row.
                priceTV.setSelected(selectedPosition == helper.getAdapterPosition());
                priceTV.setText("￥" + item);
            }
        });
        priceAdapter.setOnItemClickListener(this::onPriceSelected);
        // The anchor list is the single room passed in; a null liveRoom gives one null item, which
        // bindAnchor skips.
        anchorAdapter.setNewData(Collections.singletonList(liveRoom));
        getPriceList();
        // Runs before the amounts arrive, so in fixed mode confirm starts disabled, because
        // position 0 is outside an empty list.
        updateConfirmButton();
    }

    private void onPriceSelected(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        priceAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * In custom mode the text must parse as a number greater than 0 and at most 10000: 10000
     * passes, 0 and 10000.01 fail, and "." does not parse. In fixed mode selectedPosition must lie
     * inside the loaded list.
     */
    private void updateConfirmButton() {
        boolean enable = false;
        if (customPrice) {
            String price = priceInput.getText().toString();
            if (!StringUtils2.isEmpty(price)) {
                try {
                    BigDecimal numPrice = new BigDecimal(price);
                    if (numPrice.doubleValue() > 0 && numPrice.doubleValue() <= 10000) {
                        enable = true;
                    }
                } catch (NumberFormatException e) {
                    //输入不完整（例如只有小数点）时不可提交
                }
            }
        } else if (selectedPosition >= 0 && selectedPosition < priceAdapter.getData().size()) {
            enable = true;
        }
        okView.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The amount comes from the input or the selected fixed item. Passing it through
                // BigDecimal normalizes its form, so a typed 08.50 is sent as 8.50. Confirm is
                // only enabled when this string parses.
                String price = customPrice ? priceInput.getText().toString() : priceAdapter.getItem(selectedPosition);
                BigDecimal finalPrice = new BigDecimal(price);
                // The popup is dismissed first; the request, tracking and event still run
                // afterwards with the values already read.
                dismiss();
                sendReward(finalPrice.toString());
                trackReward(finalPrice.toString());
                EventBus.getDefault().post(new LiveTextPair(customPrice));
                break;
            case R.id.tv_other_price:
                // The mode is read from the label text, so the label and customPrice always flip
                // together. INVISIBLE keeps the hidden view's space, so the popup keeps its size.
                if (TextUtils.equals("其他金额", otherPriceView.getText())) {
                    customPrice = true;
                    otherPriceView.setText("固定金额");
                    priceList.setVisibility(View.INVISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    customPrice = false;
                    otherPriceView.setText("其他金额");
                    priceList.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.INVISIBLE);
                }
                updateConfirmButton();
                break;
        }
    }

    private void getPriceList() {
        // The result is cast to a list of amount strings. Loading it refreshes the grid and
        // re-checks confirm, which turns confirm on in fixed mode once at least one amount exists.
        RetrofitManager.getInstance().getListFixedAmount().subscribe(new CustomerObserver(getContext(), true) {
            @Override
            protected void onSafeNext(Object result) {
                List<String> priceList = (List<String>) result;
                onPriceListLoaded(priceList);
            }

            protected void onPriceListLoaded(List<String> priceList) {
                super.onSafeNext(priceList);
                priceAdapter.setNewData(priceList);
                updateConfirmButton();
            }
        });
    }

    private void sendReward(String price) {
        if (liveRoom == null) return;
        // The loading indicator appears only when the popup sits in a BaseActivity, and onFinish
        // hides it again in the same case.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onStartLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("anchorId", liveRoom.userId);
        params.put("anchorName", liveRoom.userName);
        params.put("liveId", liveRoom.id);
        params.put("liveName", liveRoom.name);
        // One gift is always sent, and amount carries the chosen price string.
        params.put("giftNum", "1");
        params.put("amount", price);
        RetrofitManager.getInstance().sendGift(params).subscribe(new CustomerObserver(getContext()) {
            @Override
            protected void onSafeNext(Object result) {
                LiveRewardModel rewardModel = (LiveRewardModel) result;
                openPayment(rewardModel);
            }

            // The gift result's id is signed as an order; the callback's order id, amount and type
            // then open the pay bottom sheet.
            protected void openPayment(LiveRewardModel rewardModel) {
                super.onSafeNext(rewardModel);
                PayHelper.onPlaceOrderSign(LivePlayRewardPopupWindow.this.getContext(), rewardModel.id, (orderId, payAmount, orderType) -> {
                    showPayBottomSheet(orderId, payAmount, orderType);
                });
            }

            private void showPayBottomSheet(String id, String payAmount, String orderType) {
                PayHelper.showPayBottomSheet(LivePlayRewardPopupWindow.this.getContext(), id, payAmount, orderType, 1000);
            }

            @Override
            protected void onFinish(boolean success) {
                // Ends the loading indicator whatever the outcome.
                super.onFinish(success);
                if (LivePlayRewardPopupWindow.this.getContext() instanceof BaseActivity) {
                    ((BaseActivity) LivePlayRewardPopupWindow.this.getContext()).onEndLoading();
                }
            }
        });
    }

    public void trackReward(String finalPrice) {
        if (liveRoom == null) return;
        // Any exception thrown while building or sending the event is swallowed, so a tracking
        // failure does not reach the caller.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("eventname", "livePraise");
            map.put("mediaid", liveRoom.id);
            map.put("channelfrom", "live20191205_c");
            map.put("name", liveRoom.name);
            map.put("desc", "赞赏弹窗点击赞赏");
            map.put("price", finalPrice);
            map.put("type", "直播");
            map.put("username", liveRoom.userName);
            map.put("qrcodetype", customPrice ? "随机金额" : "固定金额");
            EventTracker.track("live20191205", map);
        } catch (Exception e) {
        }
    }
}
