/*
 * Footer view for pull-up loading. It inflates the refresh header layout into itself and loads the
 * loading drawable into its image view. The layout framework drives it through numeric states,
 * which setState turns into Chinese status labels, and through getSpanHeight, which reports how
 * far the footer spans.
 */
package com.cynezo.xiuxiu.common.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseFooterView;

/**
 * 页脚
 */
public class LoadFooterView extends BaseFooterView {

    TextView statusText;
    ImageView loadingImage;

    public LoadFooterView(final Context context) {
        this(context, null);
    }

    public LoadFooterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFooterView(final Context context, final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        // Passing true for attachToRoot adds the layout's children straight into this view, which
        // is why the findViewById calls below can find the loading and textView ids.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_refresh_header, this, true);

        loadingImage = findViewById(R.id.loading);
        statusText = findViewById(R.id.textView);
        ImageLoader.load(context,R.drawable.boyi_load,loadingImage);
    }

    /**
     * Returns the current laid-out height, so the value is 0 until the view has been measured and
     * laid out.
     */
    @Override
    public float getSpanHeight() {
        return getHeight();
    }


    /**
     * States 1 to 4 map to the pull-up, release, loading and finished labels; any other value
     * leaves the current text unchanged.
     */
    @Override
    protected void setState(int state) {
        switch (state) {
            case 1:
                statusText.setText("上拉加载");
                break;
            case 2:
                statusText.setText("松开加载");
                break;
            case 3:
                statusText.setText("正在加载");
                break;
            case 4:
                statusText.setText("加载完成");
                break;
        }
    }

}
