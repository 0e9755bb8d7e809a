/*
 * Pop-up menu for one job application, offering a refresh and a cancel action. Refresh closes the
 * menu and tells the listener; cancel closes the menu, asks for confirmation, and on confirm sends
 * a cancel request for the stored applyId through the activity's network helper. The activity's
 * loading indicator runs while the request is pending, and the result code decides whether a
 * success dialog, a failure dialog or a toast is shown. The listener is optional and every call to
 * it is null-checked.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.NetCallback;
import com.torrerel.zcqapp.base.popupWindow.BasePopWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.manage.widget.ResultDialog;
import com.torrerel.zcqapp.users.widget.CommonDialog;

import org.json.JSONObject;

/**
 * 应聘操作菜单弹窗
 */

public class ApplyMenuPopWindow extends BasePopWindow implements View.OnClickListener {
    private TextView refreshView;
    private TextView cancelView;
    /**
     * Optional; when null, refresh taps only close the menu, and a successful cancel shows neither
     * a refresh nor a success dialog.
     */
    private OnPopupClickListener listener;
    /**
     * Sent as the request's applyId parameter; an empty value stops the cancel before any request
     * is made.
     */
    private String applyId; // 申请id
    private BaseActivity activity;

    /**
     * The activity is kept both for dialogs and for its network helper and loading indicator.
     */
    protected ApplyMenuPopWindow(BaseActivity activity, String applyId) {
        super(activity);
        this.activity = activity;
        this.applyId = applyId;
    }

    public void setListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_popup_operate_view;
    }

    @Override
    protected void initViews() {
        refreshView = rootView.findViewById(R.id.tv_apply_menu_pop_refresh);
        cancelView = rootView.findViewById(R.id.tv_apply_menu_pop_apply_cancel);
        refreshView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // A tap on the root view outside the two actions closes the menu.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onClick(View v) {
        // The menu is hidden first in each branch, so the menu is gone before the listener runs or
        // the dialog opens.
        switch (v.getId()) {
            case R.id.tv_apply_menu_pop_refresh:
                hidePopup();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case R.id.tv_apply_menu_pop_apply_cancel:
                hidePopup();
                showCancelDialog();
                break;
        }
    }

    /**
     * 取消应聘操作弹窗
     */
    private void showCancelDialog(){
        // The confirm dialog cannot be closed by tapping outside it.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.showDialog();
        dialog.setOutsideCancelable(false);
        dialog.setCancelButtonVisible(true);
        dialog.setTitleText("取消应聘");
        dialog.setMessageText("该应聘将被取消");
        dialog.setTipText("操作不可撤销，不可恢复，请确定不存在 钱款问题");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        // Only confirming leads to the request; the dialog is dismissed before cancelApply runs.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                cancelApply();
            }
        });

    }

    /**
     * 取消应聘操作
     */
    private void cancelApply(){
        // With no applyId, a toast asks the user to leave and retry, and no request is sent.
        if (TextUtils.isEmpty(applyId)){
            ToastHelper.getInstance().setText("参数错误，请退出重试").show();
            return;
        }

        ApplyTypeOne request = new ApplyTypeOne(ApiUrls.CANCEL_APPLY);
        request.addParam("applyId",applyId);
        // onStarted shows the loading indicator; both updateUI and onError end it, so it is closed
        // whether the request succeeds or fails.
        activity.netUtil.request(request, new NetCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
                activity.onStartLoading();
            }

            @Override
            public void parseJson(JSONObject obj, boolean isCache) throws Exception {
                super.parseJson(obj, isCache);
                int mCode = this.mCode;
            }

            @Override
            public void updateUI(String jsonString, boolean isCache) {
                super.updateUI(jsonString, isCache);
                activity.onEndLoading();
                // mCode and message are inherited from NetCallback and read here as the result of
                // this request.
                if (mCode == 200){
                    // On code 200 the listener refreshes the list, then a success dialog says
                    // where the cancelled application can be found.
                    if (listener != null){
                        listener.onRefresh();

                        ResultDialog resultDialog = new ResultDialog(activity);
                        resultDialog.showDialog();
                        resultDialog.setCloseVisible(false);
                        resultDialog.setOutsideCancelable(false);
                        resultDialog.setTitleText("取消应聘成功");
                        resultDialog.setMessageText("您可在【我的—我的应聘—未通过】中再次查看");
                        resultDialog.setConfirmText("我知道了");
                        resultDialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resultDialog.dismissDialog();
                            }
                        });
                    }
                }else if (mCode == 1000){
                    ResultDialog resultDialog = new ResultDialog(activity);
                    resultDialog.showDialog();
                    resultDialog.setCloseVisible(false);
                    resultDialog.setOutsideCancelable(false);
                    resultDialog.setTitleText("取消应聘失败");
                    resultDialog.setMessageText(message);
                    resultDialog.setConfirmText("我知道了");
                    resultDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultDialog.dismissDialog();
                        }
                    });
                }else{
                    // Any other code shows the server's message as a toast only.
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                activity.onEndLoading();
            }
        });
    }


    /**
     * Callback for the menu's refresh action, also called after a successful cancel so the caller
     * can reload.
     */
    public interface OnPopupClickListener {
        void onRefresh();
    }
}
