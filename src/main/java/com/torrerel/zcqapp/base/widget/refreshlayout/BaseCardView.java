package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.DensityUtils;

/**
 * A card: it inflates its layout (getLayoutId) into contentView, finds its views in initViews and
 * shows one item in setInfo. The card itself stays out of the view tree: a list shows its row
 * (getInnerViewForRecyclerView: contentView over a footer line for paged lists, see
 * {@link BaseCardAdapter}), and a plain list may show contentView alone (getInnerView).
 * initViews runs from this constructor, before the subclass's own constructor body.
 */
public abstract class BaseCardView extends FrameLayout {

    /**
     * The inflated layout.
     */
    protected View contentView;
    /**
     * The adapter position this card shows.
     */
    protected int position;
    private LinearLayout rowView;
    private TextView footerView;
    private int rowWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        initViews();
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    public abstract void setInfo(Object info);

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public View getInnerView() {
        return contentView;
    }

    /**
     * The list row: contentView over a footer line, as wide as set (full width by default).
     */
    public View getInnerViewForRecyclerView() {
        if (rowView == null) {
            rowView = new LinearLayout(getContext());
            rowView.setOrientation(LinearLayout.VERTICAL);
            rowView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dp2px(12);
            footerView.setPadding(0, padding, 0, padding);
            footerView.setVisibility(GONE);
            rowView.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setLayoutParams(new RecyclerView.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rowView;
    }

    /**
     * Gives the row a fixed width, e.g. for cards in a horizontal list.
     */
    public void setInnerViewForRecyclerViewWidth(int width) {
        rowWidth = width;
        if (rowView != null && rowView.getLayoutParams() != null) {
            rowView.getLayoutParams().width = width;
            rowView.requestLayout();
        }
    }

    /**
     * Shows the footer line under the row (the last row of a paged list): the no-more text once
     * everything is loaded, else the loading text. An empty text shows nothing.
     */
    public void setFooterState(boolean show, boolean noMore) {
        if (footerView == null) return;
        String text = noMore ? getRefreshNoMoreText() : getRefreshLoadingText();
        boolean visible = show && text != null && text.length() > 0;
        footerView.setText(visible ? text : "");
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The screen the card was made for.
     */
    public BaseActivity getBaseActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Footer text while more is loading; "" shows no footer.
     */
    protected String getRefreshLoadingText() {
        return "加载中...";
    }

    /**
     * Footer text once everything is loaded; "" shows no footer.
     */
    protected String getRefreshNoMoreText() {
        return "没有更多了";
    }
}
