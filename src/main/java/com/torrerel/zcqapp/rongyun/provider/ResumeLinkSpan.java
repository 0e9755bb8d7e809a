/*
 * A clickable text span that opens NewResumeActivity from the tapped widget's context and draws
 * its text underlined in the app theme color.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;

public class ResumeLinkSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(widget.getContext(), NewResumeActivity.class);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is read through the application instance rather than the widget, so drawing
        // does not need a View context.
        ds.setColor(ZcqApplication.instance().getResources().getColor(R.color.master_them_color));
        ds.setUnderlineText(true);      //设置下划线
    }
}
