/*
 * Builds a header bar by inflating its layout into itself. It gives callers hooks for a search
 * area, a right-hand text action, a tap-anywhere scroll-to-top action and a back button. Both
 * constructors run initView, so every view field is filled before any setter or adjustStatusBar
 * can be called. adjustStatusBar resizes a spacer view to reserve room for the status bar.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.ScreenUtils;

public class SearchHeaderTitleBar extends RelativeLayout {
    private View translateHeader;
    private RelativeLayout titleBarRoot;
    private RelativeLayout searchImageView;
    private TextView postJobText;
    private ImageView backButton;

    public SearchHeaderTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(final Context context) {
        // Passing this as the root attaches the inflated children directly to the bar, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        translateHeader = findViewById(R.id.translate_header);
        titleBarRoot = (RelativeLayout) findViewById(R.id.title_bar_root);
        searchImageView = (RelativeLayout) findViewById(R.id.search_image_view);

        backButton = (ImageView) findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap that comes too soon after the first is ignored, so the activity is
                // finished only once.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The back button closes the screen only when the bar was built with an Activity
                // context. With any other context the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        postJobText = (TextView) findViewById(R.id.post_job_text_fabu);
    }



    /**
     * 调整状态栏
     */
    public void adjustStatusBar(Activity activity, boolean isTransparent) {
        // The spacer height is changed only on devices where translucent status is supported.
        // Transparent mode collapses it to 0; otherwise it takes the status bar height so the bar
        // content sits below the status bar.
        if (ScreenUtils.isTranslucentStatusSupported()) {
            LayoutParams layoutParams = (LayoutParams) translateHeader.getLayoutParams();
            layoutParams.height = isTransparent ? 0 : ScreenUtils.getStatusBarHeight();
        }
        // This runs whether or not the support check above passed.
        ScreenUtils.setTranslucentStatus(activity);
    }

    public View getBackGroundView(){
        return titleBarRoot;
    }

    /**
     * The listener is put on the bar itself, so taps that no child view consumes scroll the list
     * to position 0. The listener must be non-null or the tap will throw.
     */
    public void setGotoTop(final ScrollToTopListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.scrollToPosition(0);
            }
        });
    }

    public void setImageSearchView(OnClickListener listener) {
        searchImageView.setOnClickListener(listener);
    }

    public void setmRightTextView(OnClickListener listener){
        postJobText.setOnClickListener(listener);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    /**
     * initView calls this during construction, so a subclass that overrides it supplies its layout
     * before its own fields are set.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_post_header;
    }
}
