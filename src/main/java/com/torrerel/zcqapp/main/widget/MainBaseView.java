/*
 * Abstract vertical LinearLayout that serves as the base for main-page blocks. The constructor
 * inflates the subclass's layout into this view, then calls initViews, before any subclass
 * constructor body or field initialiser has run. Subclasses fill the view through bindData.
 * onClick drops rapid repeat taps and creates a fresh Intent for subclasses to fill.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

public abstract class MainBaseView extends LinearLayout implements View.OnClickListener {

    public MainBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
        setOrientation(LinearLayout.VERTICAL);
    }
    public MainBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainBaseView(Context context) {
        this(context, null);
    }
    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Shows one promotion group; fromType tells the page it is on (AdverType's *_ADVERT_INTENT).
     */
    public abstract void bindData(Object object, int fromType);

    /**
     * The cast assumes the view was created with a BaseActivity context; any other context throws
     * ClassCastException.
     */
    public final BaseActivity getBaseActivity(){
        return(BaseActivity) getContext();
    }
    protected View contentView;

    public Intent intent;

    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before intent is replaced, so intent keeps the value from the
        // previous tap.
        if(ClickUtils.isFastClick()) return;

            intent = new Intent();
    }
}
