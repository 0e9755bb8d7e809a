/*
 * Management sheet for one live item held in a LiveManageCenterVM. bindCenterVM shows only the
 * actions that fit the item's review, shelf and pin states, and onClick sends the matching
 * request. Pin and unpin call updateLiveTopStatus; on success they dismiss and post a
 * LiveEmptyHolderH event on EventBus 800 ms later. Shelve, unshelve and delete call doAnchorOpt,
 * then report through the CallBackListener (code 0 for a state change, 1 for delete) and dismiss.
 * bindCenterVM must run before any action tap, since each request reads centerVM.data.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderH;
import com.torrerel.zcqapp.live.viewmodel.LiveManageCenterVM;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class LiveManageDialog extends FrameLayout implements View.OnClickListener
{

    View bgView;
    TextView stickText;
    TextView stickCancelText;
    TextView upText;
    TextView downText;
    TextView deleteText;
    TextView cancelText;
    ImageView lineImage;
    ImageView stickImage;
    ImageView stickCancelImage;

    LiveManageCenterVM centerVM;
    CallBackListener<LiveManageCenterVM> callBackListener;
    /**
     * Bound to the looper of the thread that constructs the view; it delays the refresh event
     * after pin changes.
     */
    Handler handler = new Handler();

    public LiveManageDialog(@NonNull Context context, CallBackListener<LiveManageCenterVM> callBackListener)
    {
        super(context);
        this.callBackListener = callBackListener;
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_manage, this);
        bgView = findViewById(R.id.viewBg);
        stickText = findViewById(R.id.tv_stick);
        stickCancelText = findViewById(R.id.tv_stick_cancle);
        upText = findViewById(R.id.tv_live_dialog_manage_up);
        downText = findViewById(R.id.tv_live_dialog_manage_down);
        deleteText = findViewById(R.id.tv_live_dialog_manage_delete);
        cancelText = findViewById(R.id.tv_live_dialog_manage_cancel);
        lineImage = findViewById(R.id.iv_live_dialog_manage_line);
        stickImage = findViewById(R.id.img_stick);
        stickCancelImage = findViewById(R.id.img_stick_cancle);

        stickText.setOnClickListener(this);
        stickCancelText.setOnClickListener(this);
        bgView.setOnClickListener(this);
        upText.setOnClickListener(this);
        downText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * When data is null the method returns before touching any view, so the visibilities from the
     * layout or from the previous bind remain.
     */
    public void bindCenterVM(LiveManageCenterVM centerVM)
    {
        this.centerVM = centerVM;

        if (this.centerVM.data == null)
        {
            return;
        }

        //判断置顶
        if (this.centerVM.data.topStatus == 1)
        {
            // Unpin shows only when topStatus is 1. Pin is hidden first and shown again below only
            // for an approved, shelved item that is not pinned.
            stickCancelText.setVisibility(VISIBLE);
            stickCancelImage.setVisibility(VISIBLE);
        }
        else
        {
            stickCancelText.setVisibility(GONE);
            stickCancelImage.setVisibility(GONE);
        }
        stickText.setVisibility(GONE);
        stickImage.setVisibility(GONE);

        // 判断审核状态
        if (this.centerVM.data.reviewStatus == 1)
        {
            // 通过的情况
            lineImage.setVisibility(GONE);

            // Example: reviewStatus 1, onStatus 1, topStatus 0 shows unshelve and pin;
            // reviewStatus 1, onStatus 0 shows shelve only, plus unpin if topStatus is 1; any
            // reviewStatus other than 1 hides both shelve and unshelve.
            if (this.centerVM.data.onStatus == 1)
            {
                // 上架的情况
                upText.setVisibility(GONE);
                downText.setVisibility(VISIBLE);

                if (this.centerVM.data.topStatus != 1)
                {
                    stickText.setVisibility(VISIBLE);
                    stickImage.setVisibility(VISIBLE);
                }
            }
            else
            {
                // 下架的情况
                upText.setVisibility(VISIBLE);
                downText.setVisibility(GONE);
            }
        }
        else
        {
            // 没有审核通过的不显示
            upText.setVisibility(GONE);
            downText.setVisibility(GONE);
            // lineImage ends up hidden on both review branches. Delete and cancel visibility is
            // never changed here, so they keep their layout defaults.
            lineImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeat taps are dropped before any request is sent.
        if (ClickUtils.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.tv_stick:
                // Pin and unpin return early when data is null; the pin path passes 3 to
                // updateLiveTopStatus and the unpin path passes 4.
                if(centerVM.data == null){
                    return;
                }
                RetrofitManager.getInstance()
                        .updateLiveTopStatus(centerVM.data.id, 3)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("置顶成功");
                                // The dialog is dismissed at once, and the LiveEmptyHolderH
                                // refresh event follows 800 ms later through the view's handler.
                                handler.postDelayed(() -> postRefreshEvent(), 800);
                                DialogUtils.dismiss();
                            }

                            private void postRefreshEvent()
                            {
                                EventBus.getDefault().post(new LiveEmptyHolderH());
                            }
                        });
                break;
            case R.id.tv_stick_cancle:
                if(centerVM.data == null){
                    return;
                }
                RetrofitManager.getInstance()
                        .updateLiveTopStatus(centerVM.data.id, 4)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("取消置顶成功");
                                handler.postDelayed(() -> postRefreshEvent(), 800);
                                DialogUtils.dismiss();
                            }

                            private void postRefreshEvent()
                            {
                                EventBus.getDefault().post(new LiveEmptyHolderH());
                            }
                        });
                break;
            case R.id.tv_live_dialog_manage_up:
                // Shelve, unshelve and delete pass the item id to doAnchorOpt with 1, 0 and 2
                // respectively.
                RetrofitManager.getInstance()
                        .doAnchorOpt(centerVM.data.id, 1)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("上架成功");
                                // onStatus is updated locally before reporting code 0, so the
                                // caller receives the item already in its new shelf state.
                                centerVM.data.onStatus = 1;
                                callBackListener.callBack(centerVM, 0);
                                DialogUtils.dismiss();
                            }
                        });
                break;
            case R.id.tv_live_dialog_manage_down:
                RetrofitManager.getInstance()
                        .doAnchorOpt(centerVM.data.id, 0)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("下架成功");
                                centerVM.data.onStatus = 0;
                                callBackListener.callBack(centerVM, 0);
                                DialogUtils.dismiss();
                            }
                        });
                break;
            case R.id.tv_live_dialog_manage_delete:
                RetrofitManager.getInstance()
                        .doAnchorOpt(centerVM.data.id, 2)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("删除成功");
                                // Delete leaves the data unchanged and reports code 1, so the
                                // caller tells removal apart from a state change by the code.
                                callBackListener.callBack(centerVM, 1);
                                DialogUtils.dismiss();
                            }
                        });
                break;
            case R.id.tv_live_dialog_manage_cancel:
                DialogUtils.dismiss();
                break;
            // Cancel and background taps both just close the sheet, with no request.
            case R.id.viewBg:
                DialogUtils.dismiss();
                break;
            default:
                break;
        }
    }
}
