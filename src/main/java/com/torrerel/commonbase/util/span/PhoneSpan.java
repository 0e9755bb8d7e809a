/*
 * Clickable text span that passes its stored number to PhoneUtils.callPhone when tapped, drawn in
 * the link color but without an underline.
 */
package com.torrerel.commonbase.util.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrerel.commonbase.util.PhoneUtils;

/**
 * 可点击的电话号码：点击打开拨号界面。
 */
public class PhoneSpan extends ClickableSpan {

    private final Context context;
    private final String phone;

    public PhoneSpan(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget) {
        PhoneUtils.callPhone(context, phone);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the link color and underline; the next line then removes only the
        // underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
