/*
 * Keeps the signed-in user's state. A lazily created singleton holds the parsed UserModel in
 * memory, while the token, ids, profile strings, auth status and the update settings read by the
 * updater live in AppPreferences. Sign-in runs onLoginSuccess, which stores the token and user id,
 * parses the response, adds the user header and fetches fresh info. onUserInfoLoaded then stores
 * extra profile fields and calls navigateAfterLogin, which requires the fetched user id to equal
 * the stored one and signs out otherwise. For personal accounts navigation continues through
 * loadResumeDetail and navigateByResume, and logout closes SDK sessions, clears stored and cached
 * data and opens a login screen.
 */
package com.torrerel.zcqapp.users;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sobot.chat.SobotApi;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.main.model.CodeHolder;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.push.register.PushDeviceUploader;
import com.torrerel.zcqapp.register.account.OneKeyLoginHelper;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.register.ui.PersonFirstMessageActivity;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.users.event.BaseEvent;
import com.torrerel.zcqapp.users.listener.OnResumeDataLoadFinishListener;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UserManager instance;
    /**
     * Held in memory only and set to null by logout, by clearUserData and by a null update; it is
     * not rebuilt from preferences, so isCompanyUser, isAuthenticated and isMemberVip return false
     * until user info is parsed again.
     */
    private UserModel userModel;
    public String agreementTip = "您被认证为商家身份，请下载乐行商家版登录";
    public String businessTip = "请使用乐行商家版进行资质认证";

    private UserManager() {

    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public int getStoredVersionCode() {
        // Defaults to the installed version code, so before any remote value is stored the updater
        // finds no newer version.
        return AppPreferences.getInstance().getInt("", DensityUtils.getVersionCode(ZcqApplication.instance()));
    }

    public void setStoredVersionCode(int remoteVersionCode) {
        AppPreferences.getInstance().putInt("", remoteVersionCode);
    }

    public String getUpdateUrl() {
        String url = AppPreferences.getInstance().getString("app_update_url", ApiConstants.DEFAULT_UPDATE_URL);
        // Maps both a missing and an empty stored URL to the default constant; setUpdateUrl
        // likewise stores the default for empty input.
        return TextUtils.isEmpty(url)? ApiConstants.DEFAULT_UPDATE_URL: url;
    }

    public void setUpdateUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            url = ApiConstants.DEFAULT_UPDATE_URL;
        }
        AppPreferences.getInstance().putString("app_update_url", url);
    }

    public int getUpdateLevel() {
        // Defaults to 0; AppUpdater signs the user out on cancel only at level 2.
        return AppPreferences.getInstance().getInt("app_level", 0);
    }

    public void setUpdateLevel(int level) {
        AppPreferences.getInstance().putInt("app_level", level);
    }

    public String getUpdateContent() {
        return AppPreferences.getInstance().getString("app_content", "功能更强大的版本，建议您更新：）");
    }

    public void setUpdateContent(String content) {
        AppPreferences.getInstance().putString("app_content", content);
    }

    public String getToken() {
        return AppPreferences.getInstance().getString("token", "");
    }

    /**
     * Signed in: a token is kept.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void setToken(String token) {
        AppPreferences.getInstance().putString("token", token);
    }

    public boolean hasLaunchedBefore() {
        // Defaults to false; markLaunched sets it, and logout calls markLaunched as well.
        return AppPreferences.getInstance().getBoolean("KEY_ISFIRST", false);
    }

    public void markLaunched() {
        AppPreferences.getInstance().putBoolean("KEY_ISFIRST", true);
    }

    /**
     * 获取用户认证类型
     */
    public int getAuthTypeStatus() {
        // -1 is both the default and the value logout writes back.
        return AppPreferences.getInstance().getInt("KEY_USERAUTHTYPE_STATUS", -1);
    }

    /**
     * 保存当前用户类型
     */
    public void setAuthTypeStatus(int status) {
        AppPreferences.getInstance().putInt("KEY_USERAUTHTYPE_STATUS", status);
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * A null object drops the in-memory model and blanks the nickname, user name and phone but
     * leaves the stored auth status. A non-null one parses a UserModel and copies its nickname,
     * user name, mobile and authType into preferences.
     */
    public void updateUserInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            this.userModel = null;
            setNickname("");
            setUserName("");
            setPhone("");
        } else {
            this.userModel = new UserModel(jsonObject);
            setNickname(userModel.nickname);
            setUserName(userModel.userName);
            setPhone(userModel.mobile);
            setAuthTypeStatus(userModel.authType);
        }

    }

    /**
     * Gson variant with the same branches; if the UserModel constructor throws, the previous model
     * stays in the field and the exception propagates.
     */
    public void updateUserInfo(JsonObject jsonObject) throws Exception {
        if (jsonObject == null) {
            this.userModel = null;
            setNickname("");
            setUserName("");
            setPhone("");
        } else {
            this.userModel = new UserModel(jsonObject);
            setNickname(userModel.nickname);
            setUserName(userModel.userName);
            setPhone(userModel.mobile);
            setAuthTypeStatus(userModel.authType);
        }
    }

    public String getNickname() {
        return AppPreferences.getInstance().getString("KEY_USERNICKNAME", "");
    }

    public void setNickname(String nickname) {
        AppPreferences.getInstance().putString("KEY_USERNICKNAME", nickname);
    }

    public String getUserName() {
        return AppPreferences.getInstance().getString("KEY_USERNAME", "");
    }

    public void setUserName(String userName) {
        AppPreferences.getInstance().putString("KEY_USERNAME", userName);
    }

    public String getPhone() {
        return AppPreferences.getInstance().getString("KEY_USERPHONE", "");
    }

    public void setPhone(String phone) {
        AppPreferences.getInstance().putString("KEY_USERPHONE", phone);
    }

    public String getUserId() {
        return AppPreferences.getInstance().getString("", "");
    }

    public void setUserId(String userId) {
        AppPreferences.getInstance().putString("", userId);
        // Every id change notifies EventTracker, including the reset done by logout.
        EventTracker.onUserChanged();
    }

    public void setCompanyRoles(String companyRoles) {
        AppPreferences.getInstance().putString("companyRoles", companyRoles);
    }

    /**
     * The company role that setCompanyRoles stored (UserModel's BTOB, B2b2c, ONLIN or OFFLINE), ""
     * when there is none.
     */
    public String getRole() {
        return AppPreferences.getInstance().getString("companyRoles", "");
    }

    /**
     * Whether the signed-in account is a company's (UserModel.isComPay).
     */
    public boolean isCompanyUser() {
        return userModel != null && userModel.isComPay();
    }

    public boolean isAuthenticated() {
        // True only while a model is loaded and its authType is 1. With no model, e.g. after
        // logout, it returns false even if the stored auth status is 1.
        if (userModel != null &&
                1 == userModel.authType) {
            return true;
        }

        return false;
    }

    /**
     * 清楚与用户信息相关内容
     */
    public void clearUserData() {
        //工作意向是否设置
        AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", false);
        //消息中心
        AppPreferences.getInstance().putString("KEY_CHAT_CONTENT_VALUES","");
        AppPreferences.getInstance().putLong("KEY_CHAT_TIME_VALUES",0L);
        AppPreferences.getInstance().putLong("KEY_CHAT_NUM_VALUES",0L);
        AppPreferences.getInstance().putBoolean("KEY_TEAM_CLINET",false);
        // Only the in-memory model is dropped here; logout clears the token, user id and profile
        // strings separately.
        this.userModel = null;
        //清除WebView缓存
        CookieSyncManager.createInstance(ZcqApplication.instance());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 登出退出登录
     */
    public void logout(Context context) {
        // SDK sessions and message badges are cleared first. Then the token and user id are
        // emptied, the auth status is reset to -1 and the profile is blanked through
        // updateUserInfo(null).
        SobotApi.exitSobotChat(ZcqApplication.instance());
        RongyunAppContext.getInstance().logout2();
        MessageRedHelper.clear();
        setToken("");
        setUserId("");
        setAuthTypeStatus(-1);
        updateUserInfo((JSONObject) null);

        UserManager.getInstance().markLaunched();
        // 删除user请求头
        RetrofitManager.removeUserHeader();
        // 清除用户数据
        UserManager.getInstance().clearUserData();
        RealmHelap.getmInstance().finishInstace();
        PartHeardHelp.getInstance().finishInstace();
        // With a context the one-key login flow is started from it. Without one, NewLoginActivity
        // is launched from the application context, which needs FLAG_ACTIVITY_NEW_TASK because it
        // is not an Activity.
        if (context != null) {
            OneKeyLoginHelper.getInstance().startOneKeyLoginDefault(context);
        } else {
            Intent intent = new Intent(ZcqApplication.instance(), NewLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZcqApplication.instance().startActivity(intent);
        }
    }

    /**
     * 登录成功修改用户信息
     */
    public void onLoginSuccess(Context context, JsonElement elements) {
        // Expects a JSON object with token and user id members; a missing member makes get return
        // null, and the getAsString call then throws out of this method.
        JsonObject json = elements.getAsJsonObject();
        //登录
        UserManager.getInstance().setToken(
                json.get("token").getAsString());
        UserManager.getInstance()
                .setUserId(
                        json.get("")
                                .getAsString());
        // A parse failure is only printed; the token and user id are already stored, and
        // refreshUserInfo parses the profile again.
        try {
            UserManager.getInstance().updateUserInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.addUserHeader();
        UserManager.getInstance().refreshUserInfo(context, (userModel, error) -> onUserInfoLoaded(context, userModel, error));
    }

    /**
     * 获取用户信息后需要跳转页面交互
     *
     * @param context
     * @param userModel
     * @param error
     */
    private static void onUserInfoLoaded(Context context, UserModel userModel, int error) {
        // error is 0 on success and 1 from refreshUserInfo's onError. Only success stores area
        // code, phone and avatar and navigates, e.g. areaCode 86 is saved as "86". The loading
        // popup and the activity's loading state end in both cases.
        if (error == 0) {
            UserManager.getInstance().setAuthTypeStatus(userModel.authType);
            AppPreferences.getInstance().putString("KEY_CODE", userModel.areaCode + "");
            AppPreferences.getInstance().putString("KEY_PHONE", userModel.mobile);
            AppPreferences.getInstance().putString("KEY_AVATAR", userModel.avatar);
            PushDeviceUploader.uploadPushInfo("");
            UserManager.getInstance().navigateAfterLogin(context, null);
        }
        LoadingPopup.getInstance().dismiss();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onEndLoading();
        }
    }

    /**
     * 校验用户的基础信息是否完善
     *
     * @param context 校验上下文
     */
    public void checkResumeAndNavigate(Context context) {
        // A null context returns without requesting the resume.
        if (context == null) return;

        loadResumeDetail(resumeDetailSM -> {
            navigateByResume(context, resumeDetailSM);
        });
    }

    /**
     * 根据简历信息做页面跳转
     *
     * @param context
     * @param res
     */
    private static void navigateByResume(Context context, ResumeDetailSM res) {
        Intent intent = new Intent();
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MainActivity.class);

        // MainActivity is the default target. Below 35 percent completion, a caller other than
        // NewLoginActivity is sent to NewLoginActivity, and NewLoginActivity itself is sent to
        // PersonFirstMessageActivity with type 2 and the resume; e.g. 20 from the login screen
        // opens PersonFirstMessageActivity, while 35 or a null resume opens MainActivity.
        if (res != null && res.completePercent < 35) {
            //完善基础信息用户主动登录跳转
            if (!(context instanceof NewLoginActivity)) {
                intent.setClass(context, NewLoginActivity.class);
            } else {
                intent.setClass(context, PersonFirstMessageActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("index", res);
            }
        }

        context.startActivity(intent);
    }

    /**
     * 加载详细信息详细信息
     * @param listener 回调监听
     */
    public void loadResumeDetail(OnResumeDataLoadFinishListener listener) {
        try {
            // An exception while building or subscribing the request is printed, and the listener
            // is not called in that case.
            RetrofitManager.getInstance().getResumeDetail()
                    .subscribe(new CustomerObserver(ActivityStack.getCurrentActivity()) {
                        @Override
                        protected void onSafeNext(Object data) {
                            onResumeLoaded((ResumeDetailSM) data);
                        }

                        // Stores the resume in ResumeDetailHolder before branching. With a
                        // listener only the listener is called; without one, three EventBus events
                        // are posted for subscribers.
                        protected void onResumeLoaded(ResumeDetailSM data) {
                            super.onSafeNext(data);
                            // 数据回显
                            ResumeDetailHolder.getInstance().setResumeDetail(data);
                            // 根据结构判断当前流程
                            if (listener != null) {
                                listener.onFinish(data);
                            } else {
                                // 抛通知刷新
                                EventBus.getDefault().post(new CategoryPlaceholder());
                                EventBus.getDefault().post(new BaseEvent());
                                EventBus.getDefault().post(new CodeHolder(0));
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void reloadResumeDetail() {
        // Same request with no listener, so the result goes out through the EventBus events
        // instead.
        loadResumeDetail(null);
    }

    /**
     * 是否为高级会员
     */
    public boolean isMemberVip() {
        // Reads the model through the singleton; true only for memberLevel 1, and false when no
        // model is loaded.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return false;
        }
        if (userModel.memberLevel == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 登入成功后 获取用户信息
     */
    public void refreshUserInfo(Context context, CallBackListener<UserModel> callBackListener) {
        // On success the model is replaced through updateUserInfo, the callback gets the new model
        // with code 0 and push info is uploaded. A failure in updateUserInfo is routed to onError,
        // so the callback then gets null with code 1.
        RetrofitManager.getInstance().checkUserInfo()
                .subscribe(new CustomerObserver(context) {

                    @Override
                    protected void onSafeNext(Object data) {
                        onInfoReceived((JsonElement) data);
                    }

                    protected void onInfoReceived(JsonElement data) {
                        super.onSafeNext(data);
                        JsonObject obj = data.getAsJsonObject();
                        try {
                            updateUserInfo(obj);
                            if (callBackListener != null) {
                                callBackListener.callBack(userModel, 0);
                            }
                            PushDeviceUploader.uploadPushInfo("");
                        } catch (Exception ex) {
                            onError(ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBackListener != null) {
                            callBackListener.callBack(null, 1);
                        }
                    }
                });
    }

    /**
     * 个人登录后，需要跳转的页面
     */
    public void navigateAfterLogin(Context context, Intent intent) {
        // Continues only if the loaded model's userId equals the stored user id, and signs out on
        // a mismatch. The model must be non-null here, which holds when called from
        // onUserInfoLoaded after a successful refresh.
        if (userModel.userId.equals(UserManager.getInstance().getUserId())) {
            // 保证登录数据是同一个用户，否则退出登录
            Intent targetIntent = new Intent();
            if (context instanceof Application) {
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Personal accounts go to MainActivity with the given intent as BUNDLE_PUSH_INTENT, or
            // through the resume check when there is no intent; other auth types open
            // PersonFirstMessageActivity.
            if (userModel.authType == UserModel.USER_TYPE_PERSONAL) {
                if (intent != null) {
                    targetIntent.setClass(context, MainActivity.class);
                    targetIntent.putExtra("BUNDLE_PUSH_INTENT", intent);
                    context.startActivity(targetIntent);
                } else {
                    UserManager.getInstance().checkResumeAndNavigate(context);
                }
            } else {
                targetIntent.setClass(context, PersonFirstMessageActivity.class);
                context.startActivity(targetIntent);
            }
        } else {
            UserManager.getInstance().logout(context);
        }
    }

    /**
     * 显示漫游设置弹框
     */
    public void showRoamingSettingsPopup(BaseActivity activity) {
        // Shows a toast and then a confirm popup. Confirming opens the system data roaming
        // settings and finishes the activity, and cancelling only finishes it, so either choice
        // closes the calling activity.
        ToastUtils.show("");
        ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(activity);
        confirmPopupWindow.show();
        confirmPopupWindow.setTitle("")
                .setCancelText("")
                .setOkText("")
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmPopupWindow.dismiss();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmPopupWindow.dismiss();
                        activity.finish();
                    }
                });
    }
}
