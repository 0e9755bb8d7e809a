/*
 * Shows a consent popup that tapping the background does not close, with body text holding two
 * tappable titles: the user registration agreement and the privacy policy. initViews formats the
 * string resource with both titles and finds each title's first occurrence. It attaches a
 * UserAgreementSpan over that range, and LinkMovementMethod delivers taps to the spans. A tap
 * opens the matching web page in WebViewActivity and records a tracking event. Callers attach the
 * confirm and deny handlers with the two setters.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.webview.WebViewActivity;

public class AgreementDialog extends DialogPopupWindow {
    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        this.setDismissOnBackgroundClick(false);
        TextView tvAgreement = contentView.findViewById(R.id.tv_agreement_text);
        String text = String.format(getContext().getString(R.string.user_agreement), "《蓝鲸网用户注册协议》", "《隐私政策》");
        SpannableString spannableString = new SpannableString(text);
        // Each span range comes from indexOf on the formatted text. If the resource lacked a %s
        // for a title, indexOf would give -1 and setSpan would be handed a negative start. Only
        // the first occurrence of each title becomes a link.
        spannableString.setSpan(new UserAgreementSpan(true),
                text.indexOf("《蓝鲸网用户注册协议》"),
                text.indexOf("《蓝鲸网用户注册协议》") + "《蓝鲸网用户注册协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UserAgreementSpan(false),
                text.indexOf("《隐私政策》"),
                text.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection colour that the movement method would
        // otherwise paint over a pressed title.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
    }

    public void setConfirmListener(View.OnClickListener confirmListener){
        contentView.findViewById(R.id.tv_agreement_confirm).setOnClickListener(confirmListener);
    }

    public void setDenyListener(View.OnClickListener denyListener){
        contentView.findViewById(R.id.tv_agreement_deny).setOnClickListener(denyListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_agreement;
    }

    @Override
    public void release() {

    }

    class UserAgreementSpan extends ClickableSpan {

        /**
         * true opens the registration agreement page and false opens the privacy policy page.
         */
        private boolean userAgreement;

        UserAgreementSpan(boolean userAgreement) {
            this.userAgreement = userAgreement;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (userAgreement) {
                WebViewActivity.startActivity(getContext(), "https://www.bluewhale.example/h5/rule/cRule.html");
                EventTracker.onEvent("启动页", "蓝鲸网用户注册协议");
            } else {
                WebViewActivity.startActivity(getContext(), "http://www.bluewhale.example/faqs/protocol/PrivacyPolicy.html");
                EventTracker.onEvent("启动页", "隐私政策");
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Paints both titles in the theme colour and removes the underline that ClickableSpan
            // draws by default.
            ds.setColor(ContextCompat.getColor(getContext(), R.color.customer_them_color));
            ds.setUnderlineText(false);
        }
    }
}
