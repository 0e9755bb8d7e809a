/*
 * Title bar for the search results screen that inflates its own layout and offers two tabs, total
 * and mine, plus a back button. Both constructors run initView, which inflates getLayoutId into
 * the bar, finds the child views and gives the back button a default handler that finishes the
 * hosting activity. The host adds tab listeners through the setters. It switches the tab look with
 * highlightSelectedTab and getmChooseFragment, which set opposite colors and backgrounds.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;

public class ChooseResultTitleBar extends RelativeLayout {

    private View headerView;

    private LinearLayout radioGroup;


    private TextView totalButton;

    private TextView mineButton;

    private ImageView backButton;


    public ChooseResultTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ChooseResultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(final Context context) {
        // Inflating with this as root attaches the layout to the bar itself. The layout must
        // contain the ids below; the back button is used at once, so a missing back button id
        // would throw here.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        headerView = findViewById(R.id.translate_header);

        radioGroup = (LinearLayout) findViewById(R.id.radiogroup_find);
        totalButton = (TextView) findViewById(R.id.radio_totall_view);
        mineButton = (TextView) findViewById(R.id.radio_mine_view);
        backButton = (ImageView) findViewById(R.id.title_bar_back);


        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }



    /**
     * Binds the bar to its screen; the status bar is left as the theme has it, as BaseTitleBar's
     * bindActivity does.
     */
    public void attach(Activity activity) {
    }

    public void setGotoTop(final ScrollToTopListener scrollToTopListener) {
        // The listener sits on the bar itself, so only taps not taken by a child with its own
        // listener scroll the list back to position 0. A null scrollToTopListener fails on the
        // tap, not here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);
            }
        });
    }

    /**
     * 全部职位按钮监听
     * @param onClickListener
     */
    public void setSelectedOnclick(OnClickListener  onClickListener){
        totalButton.setOnClickListener(onClickListener);
    }


    /**
     * 我的职位按钮监听
     * @param onClickListener
     */
    public void setChooseViewOnclick(OnClickListener onClickListener){
        mineButton.setOnClickListener(onClickListener);
    }


    /**
     * 选中全部
     * Checked all
     */
    public void highlightSelectedTab(){
        totalButton.setTextColor(getResources().getColor(R.color.master_them_color));
        mineButton.setTextColor(getResources().getColor(R.color.master_white_color));
        totalButton.setBackgroundResource(R.drawable.bg_choose_set_result_layout);
        mineButton.setBackgroundResource(R.drawable.bg_select_choose_result_layout);
    }

    public void getmChooseFragment(){
        // Mirror of highlightSelectedTab: the mine tab takes the theme color and the total tab
        // turns white, each with its own background.
        totalButton.setTextColor(getResources().getColor(R.color.master_white_color));
        mineButton.setTextColor(getResources().getColor(R.color.master_them_color));
        totalButton.setBackgroundResource(R.drawable.bg_select_choose_result_none_layout);
        mineButton.setBackgroundResource(R.drawable.bg_choose_set_result_none_layout);
    }

    /**
     * 返回按钮监听
     * @param onClickListener
     */
    public void setBackOnClick(OnClickListener onClickListener){
        // A view holds one click listener, so this replaces the default handler, dropping its
        // double-click guard and its finish call.
        backButton.setOnClickListener(onClickListener);
    }


    /**
     * This is called from the constructors, so an override runs before a subclass's own fields are
     * set and must not depend on them.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_choose_result ;
    }

}
