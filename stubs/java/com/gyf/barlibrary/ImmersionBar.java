// Small replacement of ImmersionBar 2.x (not served): collects status-bar settings per activity (or fragment)
// and applies them to the window in init(): bar colour, dark status-bar icons, drawing under the bars, fitting
// the content below them, padding a title bar or sizing a placeholder view by the status-bar height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one settings object per activity, or per activity and fragment, keyed by their toString()
 * in a static map until destroy(); the setters only record values, and init() writes them to the
 * window: flags, status- and navigation-bar colours, soft-input mode, the fitting of the content
 * root, title-bar padding and placeholder height.
 */
public class ImmersionBar {

    private static final Map<String, ImmersionBar> sBars = new HashMap<>();
    /** Title bars already lowered by the status-bar height. */
    private static final Map<View, Boolean> sTitleBars = new WeakHashMap<>();

    private final Activity mActivity;
    private final String mKey;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mTransparentNavigationBar;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private boolean mFullScreen;
    private Boolean mFits;
    private boolean mKeyboardEnable;
    private View mTitleBar;
    private View mStatusBarView;

    private ImmersionBar(Activity activity, String key) {
        mActivity = activity;
        mKey = key;
    }

    public static ImmersionBar with(Activity activity) {
        return obtain(activity, activity.toString());
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        return obtain(activity, activity.toString() + fragment.toString());
    }

    private static ImmersionBar obtain(Activity activity, String key) {
        ImmersionBar bar = sBars.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, key);
            sBars.put(key, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentBar() {
        mStatusBarColor = Color.TRANSPARENT;
        mTransparentNavigationBar = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark icons; where the system cannot draw them, the bar is darkened by statusAlpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = isDarkFont ? statusAlpha : 0f;
        return this;
    }

    /** The content also reaches under the navigation bar. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        return this;
    }

    /** The activity's content view is laid out below the status bar instead of under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        mTitleBar = view;
        return this;
    }

    public ImmersionBar statusBarView(@IdRes int viewId) {
        mStatusBarView = mActivity.findViewById(viewId);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        // Only the Android 5.0 window calls are used here, where ImmersionBar also handles Android
        // 4.4 with translucent-status flags and a coloured view of its own.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int color = mStatusBarColor;
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (mDarkFontAlpha > 0) {
                color = ColorUtils.blendARGB(color, Color.BLACK, mDarkFontAlpha);
            }
        }
        window.setStatusBarColor(color);
        if (mTransparentNavigationBar || mFullScreen) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mFits != null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(mFits);
                root.requestApplyInsets();
            }
        }
        if (mTitleBar != null) {
            setTitleBar(mActivity, mTitleBar);
        }
        if (mStatusBarView != null) {
            ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
            lp.height = getStatusBarHeight(mActivity);
            mStatusBarView.setLayoutParams(lp);
            mStatusBarView.setBackgroundColor(color);
        }
    }

    /** Forgets the settings of this activity and of its fragments. */
    public void destroy() {
        Iterator<ImmersionBar> it = sBars.values().iterator();
        while (it.hasNext()) {
            ImmersionBar bar = it.next();
            if (bar == this || (mKey.equals(mActivity.toString()) && bar.mActivity == mActivity)) {
                it.remove();
            }
        }
    }

    /** Makes a title bar taller by the status-bar height and moves its content below it (once per view). */
    public static void setTitleBar(Activity activity, final View view) {
        if (view == null || sTitleBars.containsKey(view)) {
            return;
        }
        final int statusBarHeight = getStatusBarHeight(activity);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        sTitleBars.put(view, Boolean.TRUE);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        if (lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    public static boolean hasNotchScreen(Activity activity) {
        return hasNotchScreen(activity.getWindow().getDecorView());
    }

    public static boolean hasNotchScreen(View view) {
        // Below Android 9 this gives false, where ImmersionBar also asks vendor-specific notch
        // APIs on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
