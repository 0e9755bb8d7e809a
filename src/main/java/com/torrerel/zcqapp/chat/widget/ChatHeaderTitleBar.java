/*
 * A RelativeLayout that inflates a chat header layout into itself from both constructors and keeps
 * references to two of its children. setGotoTop turns a tap anywhere on the bar into a scroll back
 * to position 0.
 */
package com.torrerel.zcqapp.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;

public class ChatHeaderTitleBar extends RelativeLayout {
    private View rootView;
    private RelativeLayout backgroundView;
    public ChatHeaderTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ChatHeaderTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * Protected so a subclass can supply another layout. initView calls it from the constructor,
     * so an override runs before the subclass's own fields are initialised.
     */
    protected int getLayoutId(){
        return R.layout.title_bar_chat_header;
    }
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        rootView = findViewById(R.id.translate_header);
        backgroundView = (RelativeLayout)findViewById(R.id.title_bar_root);
    }

    public View getBackGroundView(){
        return backgroundView;
    }
    /**
     * Replaces any click listener already set on the bar. The listener keeps topScrollable and
     * calls it on every tap.
     */
    public void setGotoTop(final ScrollToTopListener topScrollable){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topScrollable.scrollToPosition(0);
            }
        });
    }
}
