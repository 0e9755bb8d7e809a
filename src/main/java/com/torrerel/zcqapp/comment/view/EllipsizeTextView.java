package com.torrerel.zcqapp.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A comment's text. With expanding on, a long text is cut to a few lines ending in "..." and a
 * tap on it asks the listener to show it whole (e.g. on the comment's own page); with expanding
 * off it shows every line.
 */
public class EllipsizeTextView extends TextView {

    private static final int COLLAPSED_LINES = 5;

    /**
     * Told when the cut text is tapped.
     */
    public interface OnExpandClickListener {
        void onClick(View v);
    }

    private OnExpandClickListener expandClickListener;
    private boolean expand;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand && expandClickListener != null) {
                    expandClickListener.onClick(v);
                }
            }
        });
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        setMaxLines(expand ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setEllipsize(expand ? TextUtils.TruncateAt.END : null);
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        this.expandClickListener = listener;
    }
}
