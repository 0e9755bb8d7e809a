/*
 * Receives the results that WeChat returns to the app and routes them by the static State, which
 * WeChatHelper sets before each request: login, deposit authorization, share or account binding.
 * onCreate and onNewIntent both pass their intent to handleWxResponse. That method reads an auth
 * response from the extras and, on success, sends the returned code to the matching server call
 * through netUtil. Each path shows a loading state, reports its outcome by toast, EventBus event
 * or a follow-up screen, and finishes the activity. Because State, balance, shareItem and cmd are
 * static, the last request sent decides how any response is handled.
 */
package com.torrerel.zcqapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.share.ShareReporter;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.LogoutEvent;
import com.torrerel.zcqapp.users.event.WXDepostModel;
import com.torrerel.zcqapp.users.request.CodeRequest;
import com.torrerel.zcqapp.users.request.KindRequest;
import com.torrerel.zcqapp.users.request.ModeRequest;
import com.torrerel.zcqapp.users.ui.PhoneActivity;
import com.torrerel.zcqapp.wallet.event.WalletTextBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 微信登录、提现授权、绑定和分享的回调页
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Any State value other than these four reaches the default branch, which only finishes.
     */
    public static final int STATE_LOGIN = 0;
    public static final int STATE_DEPOSIT = 1;
    public static final int STATE_SHARE = 3;
    public static final int STATE_BINDING = 4;

    /**
     * Written by WeChatHelper just before each request and never reset here, so it keeps its last
     * value until the next request.
     */
    public static int State = STATE_LOGIN;
    /**
     * Stored by requestDepositAuth and copied into the deposit model after a successful
     * authorization.
     */
    public static double balance;
    /**
     * shareToWeChat sets both this and cmd. shareMiniProgram and shareImage set only State, so
     * their responses report with whatever the last shareToWeChat call left here.
     */
    public static ShareItem shareItem;
    public static int cmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        // A fresh start is handled here and a running instance in onNewIntent, so both launch
        // cases process the response.
        handleWxResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWxResponse(intent);
    }

    private void handleWxResponse(Intent intent) {
        IWXAPI weChatApi = WeChatHelper.getApi();
        // Hands the intent to the SDK with this activity as handler; the routing below does not
        // depend on that and reads the extras itself.
        weChatApi.handleIntent(intent, this);
        // Every response is parsed as an auth response; for a share, the code goes unused and only
        // errCode matters. Any errCode other than 0 finishes without feedback.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == 0) {
            switch (State) {
                case STATE_DEPOSIT:
                    fetchDepositAuth(resp.code);
                    break;
                case STATE_LOGIN:
                    loginWithWeChat(resp.code);
                    break;
                case STATE_SHARE:
                    if (shareItem != null) {
                        // Maps the share job type to the type reported on completion: 201 reports
                        // 202, 203 reports 204 and 211 reports 212. Other types, or a null
                        // shareItem, report nothing.
                        if (shareItem.ShareJobType == 201) {
                            ShareReporter.reportShare(202, shareItem.getShareWebUrl(), cmd);
                        } else if (shareItem.ShareJobType == 203) {
                            ShareReporter.reportShare(204, shareItem.getShareWebUrl(), cmd);
                        } else if (shareItem.ShareJobType == 211) {
                            ShareReporter.reportShare(212, shareItem.getShareWebUrl(), cmd);
                        }
                    }
                    finish();
                    break;
                case STATE_BINDING:
                    bindWeChatAccount(resp.code);
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Sends the code to the binding endpoint. On status 200 it posts a LogoutEvent, otherwise it
     * shows the server message, and it finishes in every outcome, network error included.
     */
    private void bindWeChatAccount(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().setText("微信登录绑定失败").show();
            finish();
            return;
        }
        onStartLoading("微信登录绑定中");
        ModeRequest request = new ModeRequest();
        request.addParam("code", code);

        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromNet) throws Exception {
                super.parseJson(jsonObject, isFromNet);
            }

            @Override
            public void updateUI(String object, boolean isFromCache) {
                super.updateUI(object, isFromCache);
                onEndLoading();
                // mCode and message are inherited from JsonResponseCallback and describe this
                // response.
                if (mCode == 200) {
                    EventBus.getDefault().post(new LogoutEvent());
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                onEndLoading();
                ToastUtils.getInstance().setText("微信绑定失败").show();
                finish();
                super.onError(error);
            }
        });
    }

    /**
     * Exchanges the code for a user session. On status 200, parseJson stores the profile, auth
     * type, token and id in UserManager, and then calls RetrofitManager.addUserHeader once the
     * token and id are set. A response without data changes nothing.
     */
    private void loginWithWeChat(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().setText("微信登录失败").show();
            finish();
            return;
        }
        onStartLoading("微信登录中");

        KindRequest request = new KindRequest(ApiConstants.WECHAT_LOGIN);
        request.addParam("code", code);

        netUtil.request(request, new JsonResponseCallback() {
            private String userId;
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromNet) throws Exception {
                super.parseJson(jsonObject, isFromNet);
                if (mCode == 200) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        UserManager.getInstance().updateUserInfo(jsonData);
                        // Defaults to -1 when the response has no authType.
                        UserManager.getInstance().setAuthTypeStatus(jsonData.optInt("authType", -1));
                        userId = jsonData.optString("id");
                        UserManager.getInstance().setToken(jsonData.optString("token"));
                        UserManager.getInstance().setUserId(jsonData.optString("id"));
                        RetrofitManager.addUserHeader();
                    }
                }
            }

            @Override
            public void updateUI(String object, boolean isFromCache) {
                super.updateUI(object, isFromCache);
                onEndLoading();
                // A successful login with no mobile number opens PhoneActivity, which receives the
                // WeChat code under the extra name openid; the activity finishes either way.
                if (mCode == 200) {
                    //如果手机号为空则进入设置手机号环节
                    if (TextUtils.isEmpty(UserManager.getInstance().getUserModel().mobile)) {
                        //检查并设置手机号
                        Intent captchaIntent = new Intent(WXEntryActivity.this, PhoneActivity.class);
                        captchaIntent.putExtra("openid", code);
                        startActivity(captchaIntent);
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                onEndLoading();
                ToastUtils.getInstance().setText("微信授权失败").show();
                finish();
                super.onError(error);
            }
        });
    }

    /**
     * Exchanges the code for a deposit identity. On status 200, it builds a WXDepostModel from
     * data, attaches the stored balance, and posts a WalletTextBean that carries its openId.
     * Otherwise it shows the server message.
     */
    private void fetchDepositAuth(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().setText("微信登录失败 ").show();
            finish();
            return;
        }
        onStartLoading("微信登录中");
        final CodeRequest request = new CodeRequest(code);
        netUtil.request(request, new JsonResponseCallback() {
            WXDepostModel depositModel;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromNet) throws Exception {
                super.parseJson(jsonObject, isFromNet);
                if (mCode == 200) {
                    depositModel = new WXDepostModel(jsonObject.optJSONObject("data"));
                    depositModel.balance = WXEntryActivity.balance;
                }
            }

            @Override
            public void updateUI(String object, boolean isFromCache) {
                super.updateUI(object, isFromCache);
                onEndLoading();
                if (mCode == 200) {
                    // depositModel is assigned only in parseJson under this same status-200
                    // condition.
                    EventBus.getDefault().post(new WalletTextBean(depositModel.openId));
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                onEndLoading();
                ToastUtils.getInstance().setText("微信授权失败").show();
                finish();
                super.onError(error);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same page name, so the two calls
        // stay paired.
        TCAgent.onPageStart(ZcqApplication.instance(), "微信授权页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "微信授权页");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 2) {
            int errCode = baseResp.errCode;
        }
    }

    @Override
    public void onReq(BaseReq arg0) {
    }
}
