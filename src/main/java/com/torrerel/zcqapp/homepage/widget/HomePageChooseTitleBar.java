/*
 * Inflates the home page title header into this RelativeLayout and wires its clicks. The back
 * button closes the hosting Activity, a tap anywhere on the bar asks a supplied listener to scroll
 * to position 0, and the search container forwards taps to a caller-supplied listener. Child views
 * are looked up once in initView, which the constructor calls, so the setters can be used right
 * after construction.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;

public class HomePageChooseTitleBar extends RelativeLayout {

    private View translateHeader;
    private RelativeLayout titleBarRoot;

    private ImageView backButton;
    private RelativeLayout searchImageContainer;


    /**
     * Only the two-argument constructor exists, so the bar is created from XML or with explicit
     * attributes; it inflates and binds its children immediately.
     */
    public HomePageChooseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    protected int getLayoutId() {
        return R.layout.home_page_title_header;
    }

    protected void initView(Context context) {

        // Passing this as the root attaches the inflated header directly as children of the bar
        // itself.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        titleBarRoot = findViewById(R.id.title_bar_root);

        searchImageContainer = findViewById(R.id.search_image_view);
        backButton = findViewById(R.id.title_bar_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A rapid second tap is ignored, but the click is still reported to the analytics
                // helper before returning.
                if (ClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Finishing only happens when the bar was inflated with an Activity context; with
                // any other context the tap does nothing beyond tracking.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }


    /**
     * Returns the inner root layout, not the bar itself, so a caller changing its background
     * leaves the outer layout untouched.
     */
    public View getBackGroundView() {
        return titleBarRoot;
    }


    public void setGotoTop(final ScrollToTopListener refreshCallback) {
        // The listener goes on the whole bar and replaces any earlier one, so only the callback
        // from the latest call is used.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                refreshCallback.scrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The listener is set on the container view, so the whole container is the tap target, not
     * just the image inside it.
     */
    public void setImageSearchView(OnClickListener listener) {
        searchImageContainer.setOnClickListener(listener);
    }


}
