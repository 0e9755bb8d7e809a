/*
 * Base screen that the app's activities extend. onCreate sets the layout from getLayoutId unless
 * it returns -1, and setContentView then finds the content root, builds the loading and operate
 * popups and checks for a popup configured for this screen. onCreate then creates the disposable
 * container and NetUtil, registers with ZcqApplication, calls getBundle and then initView, and
 * applies the default status bar unless immersionBar(true) was called by then. On a back key-up,
 * the newest showing cancelable popup in basePopupWindows is closed before the activity handles
 * back. finish cancels requests, ends loading and hides the keyboard; onDestroy unregisters,
 * releases the popups and disposes subscriptions.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.popupWindow.BasePopupWindow;
import com.torrerel.zcqapp.base.popupWindow.LoadingPopupWindow;
import com.torrerel.zcqapp.users.model.OperateConfigModel;
import com.torrerel.zcqapp.users.widget.OperateDataManager;
import com.torrerel.zcqapp.users.widget.OperatePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: BaseActiviy</p>
 * <p>Description: Activity基类</p>
 */

public class BaseActivity extends BaseSwipeBackActivity implements View.OnClickListener {

  private static final String TAG = "BaseActivity";

  protected static final int RN = 15;

  private static final int SLIDE_FINISH_Y_MAX_LENGTH = DensityUtils.dp2px(100.0F);

  private static final int SLIDE_FINISH_X_MIN_LENGTH = DensityUtils.dp2px(100.0F);

  private static final long SLIDE_FINISH_DURATION = 500;

  private static final int SLIDE_FINISH_X_START = DensityUtils.dp2px(100.0F);

  private ViewGroup rootView;
  private LoadingPopupWindow loadingPopupWindow;
  private OperatePopupWindow operatePopupWindow;

  /**
   * Set to this in onCreate; null before then.
   */
  protected BaseActivity mContext;

  public static final String BUNDLE_PUSH_INTENT = "BUNDLE_PUSH_INTENT";

  public static final int DELAY_TIME = 500;
  private io.reactivex.disposables.CompositeDisposable mDisposable;
  /**
   * Shared by all instances: each onResume adds one and each onPause subtracts one, so it counts
   * screens of this type that are between resume and pause.
   */
  private static int frontActivityCount = 0;
  private int goldScrore;
  private boolean isShowImage;
  /**
   * 记录所有弹出窗口，当按下返回按钮关闭其中一个弹出窗口时不影响Activity，
   * 否则直接关闭Activity。
   */
  private ArrayList<BasePopupWindow> basePopupWindows = new ArrayList<BasePopupWindow>();
  public final String getTag() {
    return toString();
  }

  /**
   * Popups added here are searched newest first on a back key-up and released in onDestroy; adding
   * the same popup twice registers it twice.
   */
  public final void addPDPopupWindow(BasePopupWindow basePopupWindow) {
    this.basePopupWindows.add(basePopupWindow);
  }

  public ViewGroup getRootView() {
    return this.rootView;
  }

  public final BaseTitleBar getBaseTitleBar() {
    return this.baseTitleBar;
  }

  /**
   * <p>Description:顶部标题</p>
   */
  protected BaseTitleBar baseTitleBar;

  public static int getFrontActivityCount() {
    return frontActivityCount;
  }

  /**
   * 保证界面上有弹出软键盘的点击事件的时候执行隐藏软键盘的操作
   * @param ev
   * @return
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Acts only on a finger-down, and only when a subclass overrides isTouchFoucs to return true.
    if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchFoucs()) {
      View v = getCurrentFocus();
      // isShouldHideInput returns true only for an EditText, so v is non-null inside this block.
      if (isShouldHideInput(v, ev)) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Moving focus to the content root takes focus away from the EditText as well as hiding
        // the keyboard.
        getRootView().setFocusable(true);
        getRootView().setFocusableInTouchMode(true);
        getRootView().requestFocus();
        getRootView().findFocus();
      }
    }
    // The event is always passed on, so the touched view still receives it.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Compares the EditText's window position from getLocationInWindow with the event's getX and
   * getY; the comparisons are strict, so a touch on an edge counts as outside. Example: an
   * EditText at (40,300) sized 200x50 spans x 40 to 240 and y 300 to 350; a touch at (100,320)
   * returns false, and a touch at (100,400) is below 350 and returns true.
   */
  public boolean isShouldHideInput(View v, MotionEvent event) {
    boolean isHide = false;
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
              top = l[1],
              bottom = top + v.getHeight(),
              right = left + v.getWidth();
      isHide = !(event.getX() > left && event.getX() < right
              && event.getY() > top && event.getY() < bottom);
    }
    return isHide;
  }

  /**
   * 是否允许点击输入框之外的其他地方隐藏输入法
   */
  protected boolean isTouchFoucs() {
    // Defaults to false, so hiding the keyboard on an outside tap is off unless a subclass
    // overrides this.
    return false;
  }

  /**
   * 沉浸式标志
   */
  private boolean hasImmersionBar;

  /**
   * immersionBar主动调用默认的状态栏效果
   */
  protected void immersionBar(boolean hasImmersionBar) {
    // Must be called before onCreate reaches the status bar step, for example from getBundle or
    // initView; true skips the default white bar with dark font.
    this.hasImmersionBar = hasImmersionBar;
  }
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With -1 no layout is set here; a subclass may call setContentView itself, as
    // BaseSubmitActivity does in initView.
    if (getLayoutId() != -1) {
      setContentView(getLayoutId());
    }
    mContext = this;
    mDisposable = new io.reactivex.disposables.CompositeDisposable();
    // Created before getBundle and initView so they can use it; finish calls cancelRequests on it.
    netUtil = new NetUtil(getClassName());
    ZcqApplication.instance().addActivity(this);
    getBundle();
    initView();

    if (Build.VERSION.SDK_INT >= 21 && !hasImmersionBar) {
      ImmersionBar.with(this)
              .statusBarColor(R.color.master_white_color)
              .statusBarDarkFont(true, 0.2F)
              .fitsSystemWindows(true)
              .init();
    }
    // When StateHolder holds -1, restartApp is called; the base version only logs, so subclasses
    // override it to act.
    if (StateHolder.getInstance().getValue() == -1) {
      restartApp();
    }
  }

  /**
   * 检查弹窗
   */
  private void onCheckPopWindow() {
//主页不走此路线 取消弹窗
    if ("MainActivity".equals(getClassName())){
      // Matched by simple class name, so any class named MainActivity skips the popup.
      return;
    }
    // A negative index means no popup is configured for this screen.
    int index = OperateDataManager.getInstance().findConfigIndex(getClassName());
    if (index>=0){
      OperateConfigModel model = OperateDataManager.getInstance().getConfigList().get(index);
      if (model!=null){
        int showStyle=model.getShowStyle();
        String image=model.getImage();
        //弹窗展示次数
        int count=model.getCount();
        // The count is stored back on the model kept by OperateDataManager, so a count of 2 shows
        // the popup on the first two checks and dismisses it from the third on.
        if (count<=0){
          operatePopupWindow.dismiss();
        }else {
          operatePopupWindow.show();
          count--;
          model.setCount(count);
          EventTracker.track("PositionExhibit",getSensorsdata(model,"弹窗曝光"));
        }
        // The image and both listeners are set whether or not the popup was shown.
        operatePopupWindow.loadImage(image,showStyle);
        BaseActivity activity=this;
        operatePopupWindow.setOperateClickListener(v -> {
          // An empty URL or the text "null" only dismisses; otherwise WebViewActivity is opened
          // with the URL before dismissing.
          if (TextUtils.isEmpty(model.getUrl())||"null".equals(model.getUrl())){
          }else {
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("h5_url", model.getUrl());
            intent.putExtra("h5_TITLE", "示例应用");
            activity.startActivity(intent);
          }
          activity.operatePopupWindow.dismiss();
          // The click is tracked in both cases.
          EventTracker.track("PositionClick",activity.getSensorsdata(model,"弹窗点击"));
        },model.getShowStyle());
        operatePopupWindow.setCloseClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            BaseActivity.this.operatePopupWindow.dismiss();
          }
        },model.getShowStyle());
      }
    }
  }

  /**
   * The simple class name is passed to NetUtil and used for the MainActivity check, the popup
   * config lookup and the analytics screen name.
   */
  public String getClassName() {
    return this.getClass().getSimpleName();
  }

  /**
   * 重启应用
   */
  protected void restartApp() {
    LogUtils2.log(TAG, "BaseActivity---restartApp");
  }

  protected void initView() {

  }

  protected void getBundle() {

  }

  /**
   * Each call recreates both popups and reruns the popup check, so calling setContentView again
   * may show the popup and decrement its count again; rootView is the android.R.id.content frame
   * that holds the layout.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.rootView = findViewById(android.R.id.content);
    this.loadingPopupWindow = new LoadingPopupWindow(this);
    this.operatePopupWindow = new OperatePopupWindow(this);
    overrideStartPendingTransition(R.anim.activity_oncreate_enter, R.anim.activity_oncreate_exit);
    onCheckPopWindow();
  }

  public void overrideStartPendingTransition(int anim1, int anim2) {
    overridePendingTransition(anim1, anim2);
  }

  public void overrideEndPendingTransition(int anim1, int anim2) {
    overridePendingTransition(anim1, anim2);
  }

  protected int getLayoutId() {
    return -1;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent comes first so that getBundle reads the new intent through getIntent.
    setIntent(intent);
    getBundle();
  }

  @Override
  protected void onResume() {
    super.onResume();
    frontActivityCount++;
  }

  @Override
  protected void onPause() {
    super.onPause();
    frontActivityCount--;
  }

  /**
   * <p>Description: 开始loading</p>
   */
  public void onStartLoading() {
    // All loading methods do nothing until setContentView has created the popup.
    if (this.loadingPopupWindow != null) {
      this.loadingPopupWindow.showLoading();
    }
  }

  /**
   * <p>Description: 开始loading</p>
   */
  public void onStartLoading(CharSequence message) {
    if (this.loadingPopupWindow != null) {
      this.loadingPopupWindow.postShow(message);
    }
  }

  /**
   * <p>Description: 更新loading 进度 </p>
   *
   * @param percent
   */
  public void onStartLoading(CharSequence message, int percent) {
    if (this.loadingPopupWindow != null) {
      this.loadingPopupWindow.postProgress(message, percent);
    }
  }

  /**
   * <p>Description: loading 结束</p>
   */
  public void onEndLoading() {
    if (this.loadingPopupWindow != null) {
      this.loadingPopupWindow.dismissLoading();
    }
  }


  /**
   * loading是否加载完成
   */
  public boolean isLoadingComplete() {
    // True while the loading popup is not showing.
    if (!this.loadingPopupWindow.isNotShowing()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Walks the popups from newest to oldest and dismisses only the first that is both showing and
   * cancelable, so one back press closes one popup; for other keys, or when none qualifies, it
   * returns false and back is handled normally.
   */
  protected boolean checkBaseActivity(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      for (int index = basePopupWindows.size() - 1; index >= 0; index--) {
        BasePopupWindow basePopupWindow = basePopupWindows.get(index);
        if (basePopupWindow.isShowing() && basePopupWindow.isCancelable()) {
          basePopupWindow.dismiss();
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Handled on key-up, so a showing popup absorbs one back press per dismissal: only the up of a press whose
    // down the screen tracked (a down that onKeyDown took, such as one that opened a popup, is not tracked).
    if (event.isTracking() && !event.isCanceled() && checkBaseActivity(keyCode, event)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public NetUtil netUtil;

  /**
   * <p>Description: 返回监听</p>
   */
  @Override
  protected boolean slideFinish() {
    // Returning true makes BaseSwipeBackActivity install the swipe-back helper for each subclass
    // that keeps this default.
    return true;
  }

  /**
   * 隐藏键盘
   *
   */
  public final void hideKeyBoard() {
    try {
      // Does nothing before a layout is set; exceptions while hiding are caught and printed.
      if(this.rootView == null){
        return;
      }
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      //显示或者隐藏输入法
      imm.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 隐藏键盘
   *
   * @param view
   */
  public final void hideKeyBoard(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    //显示或者隐藏输入法
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    // A second request uses the decor view's token, so the keyboard is also hidden from this
    // window when view's own token is null.
    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }

  /**
   * 获取焦点弹出键盘
   *
   * @param view
   */
  public final void showKeyBoard(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    //显示或者隐藏输入法
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public void finish() {
    // Because BaseSwipeBackActivity may skip the real finish, this cleanup runs even if the
    // activity stays open; the exit animation is set right after super.finish, where
    // overridePendingTransition takes effect.
    netUtil.cancelRequests();
    onEndLoading();
    hideKeyBoard(this.rootView);
    super.finish();
    overrideEndPendingTransition(R.anim.activity_finish_enter,
            R.anim.activity_finish_exit);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ZcqApplication.instance().removeActivity(this);
    // Releases registered popups in reverse order of adding, once the screen is gone.
    for (int index = basePopupWindows.size() - 1; index >= 0; index--) {
      basePopupWindows.get(index).release();
    }
    // Disposes every subscription added through addDisposable.
    mDisposable.dispose();
    ImmersionBar.with(this).destroy();
  }


  /**
   * 添加观察者事件管理器
   */
  public void addDisposable(io.reactivex.disposables.Disposable d){
    mDisposable.add(d);
  }

  /**
   * 营销引流引导层显示判断
   * @param key
   * @param view
   */
  public void showGuide(String key,View view){
    // A key that was never set reads false, so the guide shows until hideGuide stores true for
    // that key.
    boolean isOld= AppPreferences.getInstance().getBoolean(key, false);
    view.setVisibility(isOld?View.GONE:View.VISIBLE);
  }
  /**
   * 营销引流引导层显示判断
   * @param key
   * @param view
   */
  public void hideGuide(String key,View view){
    AppPreferences.getInstance().putBoolean(key,true);
    view.setVisibility(View.GONE);
  }

  /**
   * 神策赋值
   */
  private JSONObject getSensorsJson() {
    JSONObject properties = new JSONObject();
    try {
      properties.put("$screen_name", getClassName());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return properties;
  }
  /**
   * 弹窗埋点赋值
   */
  private JSONObject getSensorsdata(OperateConfigModel model,String name) {
    // position_id is the model id as a string; position_bit is always 0 and position_module is
    // empty.
    JSONObject body = new JSONObject();
    try {
      body.put("position_type", "弹窗");//位置类型
      body.put("position_module", "");//位置模块
      body.put("position_bit", 0);//营位
      body.put("position_name", model.getPosition());//营位名称
      body.put("position_id", model.getId()+"");//营位ID
      body.put("button_name", name);//按钮名称

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return body;
  }

  @Override
  public void onClick(View v) {
    // Clicks that ClickUtils judges too fast are dropped before reaching onClick(int).
    if (ClickUtils.isFastClick()) {
      return;
    }
    onClick(v.getId());
  }

  /**
   * Subclasses override this to handle clicks by view id; the base version does nothing.
   */
  public void onClick(int id) {
  }
}
