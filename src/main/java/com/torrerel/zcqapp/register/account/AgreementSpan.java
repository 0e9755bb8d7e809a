package com.torrerel.zcqapp.register.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * A link to an agreement page in a text: drawn in color without underline, a tap opens the page
 * with its title.
 */
public class AgreementSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private final String title;
    private final int color;

    public AgreementSpan(Context context, String url, String title, int color) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("h5_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
