// Small replacement of SwipeBack 1.x by goweii (not served): gives an activity swipe-back: after onPostCreate its content sits
// in a SwipeBackLayout; the window turns translucent (once entered, and when a swipe starts) so the activity
// below shows through, and a finished swipe finishes the activity without a closing animation.
package per.goweii.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class SwipeBackHelper {

    private Activity activity;
    private final SwipeBackLayout swipeBackLayout;
    private boolean enable = true;
    private boolean onlyEdge;
    private boolean forceEdge = true;
    private int direction = SwipeBackLayout.FROM_LEFT;

    private SwipeBackHelper(Activity activity) {
        this.activity = activity;
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.setCallbacks(this::makeTranslucent, () -> {
            if (this.activity != null) {
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
            }
        });
    }

    public static SwipeBackHelper inject(Activity activity) {
        return new SwipeBackHelper(activity);
    }

    public void setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        apply();
    }

    public void setSwipeBackOnlyEdge(boolean onlyEdge) {
        this.onlyEdge = onlyEdge;
        apply();
    }

    public void setSwipeBackForceEdge(boolean forceEdge) {
        this.forceEdge = forceEdge;
        apply();
    }

    public void setSwipeBackDirection(int direction) {
        this.direction = direction;
        apply();
    }

    private void apply() {
        swipeBackLayout.setup(enable, onlyEdge, forceEdge, direction);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Puts the activity's content into the SwipeBackLayout, with the window background under it. */
    public void onPostCreate() {
        if (activity == null || swipeBackLayout.getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null) {
            return;
        }
        Drawable background = decor.getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (content.getBackground() == null) {
            content.setBackground(background);
        }
        decor.removeView(content);
        swipeBackLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(swipeBackLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onEnterAnimationComplete() {
        if (enable) {
            makeTranslucent();
        }
    }

    private void makeTranslucent() {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }

    public void onDestroy() {
        swipeBackLayout.setCallbacks(null, null);
        activity = null;
    }

    /** False while a finished swipe is still sliding the content out: the activity finishes when it is done. */
    public boolean finish() {
        return !swipeBackLayout.isSettlingOut();
    }
}
