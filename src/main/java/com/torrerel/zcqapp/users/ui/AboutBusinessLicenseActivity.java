/*
 * Shows two entries that each open WebViewActivity on a fixed H5 page passed in the "h5_url"
 * extra: one for the business license and one for the human-resources service permit. Other
 * screens open it through the static onStartActivity helper.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
  *  文件描述：关于我们，营业执照，人力资源证书,跳转页面
 */
public class AboutBusinessLicenseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 打开本页面
     */
    public final static void onStartActivity(Context context){
        //营业执照，人力资源服务许可证
        Intent intent=new Intent(context, AboutBusinessLicenseActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_about_business_license_layout);
        findViewById(R.id.tv_business).setOnClickListener(this);
        findViewById(R.id.tv_renli).setOnClickListener(this);
    }



    @Override
    public void onClick(View view)
    {
        // Taps that ClickUtils reports as too fast are ignored, so each accepted tap starts at
        // most one page.
        if (ClickUtils.isFastDoubleClick())return;

        // One Intent is built up front. Ids other than the two handled cases fall through and
        // nothing is started.
        Intent intent=new Intent(this,WebViewActivity.class);
        switch (view.getId()){
            case R.id.tv_business:
                //跳转到公司营业执照信息
                intent.putExtra("h5_url","https://www.app.example/h5/rule/businessLicense.html");
                startActivity(intent);
                break;

            case R.id.tv_renli:
                //进入人力资源服务许可证
                intent.putExtra("h5_url","https://www.app.example/h5/rule/business.html");
                startActivity(intent);
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
