/*
 * Builds the About screen: the app name with its version and channel code, a support number to
 * dial, fixed contact strings to copy to the clipboard, and a link to the license page. Dialing
 * goes through PhoneCallHelper's permission check. When permission is granted later,
 * onRequestPermissionsResult handles request code 33 and dials the same number. Repeated taps on
 * the version line turn on Retrofit network logging. Page time is reported to the TCAgent
 * analytics SDK between onResume and onPause.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.retrofit.RetrofitClient;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;

/**
 * 关于 页面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionView;
    private TextView tellNumberView;
    private TextView wechatView;
    private TextView emailView;
    TextView businessView;
    /**
     * Counts accepted taps on the version line during this activity's life and is never reset.
     */
    int clickCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_about);

        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.master_mine_about));
        versionView = (TextView) findViewById(R.id.about_vercode);
        // Shown as the app name, a tab, then the version name.
        versionView.setText(getResources().getString(R.string.app_name) +" \t "+ DensityUtils.getVersionName(this));
        versionView.setOnClickListener(this);

        tellNumberView = (TextView) findViewById(R.id.about_tell_numm);
        tellNumberView.setOnClickListener(this);

        wechatView = (TextView) findViewById(R.id.click_copy_wechat);
        wechatView.setOnClickListener(this);

        emailView = (TextView) findViewById(R.id.click_copy_email);
        emailView.setOnClickListener(this);

        //营业执照
        businessView=findViewById(R.id.tv_busniss);
        businessView.setOnClickListener(this);


        TextView channelCodeTextView = (TextView) findViewById(R.id.tv_channel_code);
        channelCodeTextView.setText(DensityUtils.getChannel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the page with the same name string, so the start and end calls pair up.
        TCAgent.onPageStart(ZcqApplication.instance(),"关于我们页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"关于我们页");
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped before any branch runs, so they do not
        // add to clickCount either.
        if (ClickUtils.isFastDoubleClick()) return;
        // 电话
        if (v == tellNumberView) {
            // 有拨号权限时直接拨打
            if (PhoneCallHelper.getInstance().checkCallPermission(this)) {
                // When the check returns false nothing is dialed here. The grant branch of
                // onRequestPermissionsResult for code 33 dials the same number.
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            }
        }
        // 公众号
        else if (v == wechatView) {
            copy("demo_account");
            ToastUtils.getInstance().setText("您已成功复制公众号ID").show();
        }
        // 邮箱
        else if (v == emailView) {
            copy("service@company.example");
            ToastUtils.getInstance().setText("您已成功复制邮箱地址").show();
        } else if (v == versionView) {
            // 多次点击版本号后开启网络日志
            clickCount++;
            // Taps one to five do nothing, the sixth turns on debug logging, and later taps set it
            // to true again.
            if (clickCount > 5) {
                RetrofitClient.getInstance().loggingInterceptor.setDebug(true);
            }
        } else if (v==businessView){
            //营业执照和人力资源证书
            AboutBusinessLicenseActivity.onStartActivity(this);
        }
    }

    /**
     * 复制到剪切板
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The text is trimmed before it is placed on the clipboard.
        cmb.setText(content.trim());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 拨打电话权限的请求码
        if (requestCode == 33) {
            // Granted means dial now; denied runs the permission check again. An empty result
            // array, as with a cancelled request, does nothing. Other request codes go to the base
            // class.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                PhoneCallHelper.getInstance().checkCallPermission(this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
