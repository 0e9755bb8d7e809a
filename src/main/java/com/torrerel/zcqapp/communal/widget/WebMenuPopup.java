package com.torrerel.zcqapp.communal.widget;

import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.PopupWindowBase;
import com.torrerel.zcqapp.base.ui.BaseActivity;

/**
 * Menu of a web page's title bar: share, QR code, the WeChat how-to and help. Callers supply each
 * action through the setters, after initViews.
 */
public class WebMenuPopup extends PopupWindowBase {

    public WebMenuPopup(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_web_menu;
    }

    @Override
    protected void initViews() {
        // A tap beside the entries closes the menu.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.web_menu_share).setOnClickListener(listener);
    }

    public void setQrCodeListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.web_menu_qr_code).setOnClickListener(listener);
    }

    public void setWechatListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.web_menu_wechat).setOnClickListener(listener);
    }

    public void setHelpListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.web_menu_help).setOnClickListener(listener);
    }
}
