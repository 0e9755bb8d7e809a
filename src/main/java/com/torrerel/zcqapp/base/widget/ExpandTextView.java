package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows a few lines and unfolds to all of them. A tap on it folds or unfolds it and
 * tells the listener; the container around it is laid out again on every change.
 */
public class ExpandTextView extends TextView {

    /**
     * Told when the view folds or unfolds after a tap on it.
     */
    public interface ExpandTextViewListener {
        void onExpandChanged(boolean isExpand);
    }

    private ExpandTextViewListener listener;
    private int collapsedLines = Integer.MAX_VALUE;
    private boolean expandable;
    private boolean expanded;
    private View container;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandable) return;
                setExpand(!expanded, container);
                if (listener != null) {
                    listener.onExpandChanged(expanded);
                }
            }
        });
    }

    public void setiExpandTextViewInterface(ExpandTextViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows text folded to maxLines (or unfolded); it is expandable when it needs more lines.
     */
    public void setContent(String text, int maxLines, boolean expanded, View container) {
        this.collapsedLines = maxLines;
        this.container = container;
        setText(text);
        expandable = lineCount(text) > maxLines;
        setExpand(expanded, container);
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpand(boolean expand, View container) {
        this.expanded = expand;
        boolean open = expand || !expandable;
        setMaxLines(open ? Integer.MAX_VALUE : collapsedLines);
        setEllipsize(open ? null : TextUtils.TruncateAt.END);
        if (container != null) {
            container.requestLayout();
        }
    }

    /**
     * Lines the text takes at this view's width (else the container's, else the screen's).
     */
    private int lineCount(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        int width = getWidth();
        if (width <= 0 && container != null) width = container.getWidth();
        if (width <= 0) width = Resources.getSystem().getDisplayMetrics().widthPixels;
        width = Math.max(1, width - getPaddingLeft() - getPaddingRight());
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build();
        return layout.getLineCount();
    }
}
