/*
 * Title bar that inflates its own layout into a RelativeLayout and wires the back button to finish
 * the hosting activity. Callers attach their own click listeners to the search area and the
 * right-hand text through the setters. They can also make a tap on the bar scroll a list back to
 * its first item, and recolour the translucent header view.
 */
package com.torrerel.zcqapp.main.widget;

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

public class SearchWhileTitleBar extends RelativeLayout {


    public SearchWhileTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchWhileTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View translateHeader;
    private RelativeLayout titleBarRoot;
    private ImageView backButton;
    private TextView postJobText;
    private RelativeLayout searchImageView;

    protected void initView(final Context context) {
        // getLayoutId is overridable but is called from the constructor, so an override must not
        // depend on subclass fields.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = view.findViewById(R.id.translate_header);
        titleBarRoot = findViewById(R.id.title_bar_root);
        searchImageView = findViewById(R.id.search_image_view);
        backButton = findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Back finishes the screen only when the bar was created with an Activity context;
                // otherwise the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });
        postJobText = findViewById(R.id.post_job_text_fabu);
    }
    protected int getLayoutId() {
        return R.layout.title_bar_while_header;
    }

    public View getBackGroundView() {
        return titleBarRoot;
    }
    public View getmSearchImageView(){return searchImageView;}

    /**
     * Sets the click listener of the whole bar, replacing any listener set on it before; a tap
     * asks the listener to scroll to position 0.
     */
    public void setGotoTop(final ScrollToTopListener scrollToTopListener){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);
            }
        });
    }
    public void setImageSearchView(OnClickListener onClickListener){
        searchImageView.setOnClickListener(onClickListener);
    }
    public void setmRightTextView(OnClickListener onClickListener){
        postJobText.setOnClickListener(onClickListener);
    }
    /**
     * Colours only the translate_header view, not the title bar root returned by
     * getBackGroundView.
     */
    public void settranslateHeaderColor(int color){
        translateHeader.setBackgroundColor(color);
    }
}
