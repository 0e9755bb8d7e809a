/*
 * Popup showing the company a dispatch was assigned to, with its logo, adviser name and contact
 * actions. initViews wires the buttons and calls bindData. bindData loads the logo and,
 * asynchronously through Glide, the gold icon, and renderCompanyName then builds the name text
 * with inline icons. Taps open the replacement form, the company's shop page, an IM conversation
 * or a phone call, and trackButton logs each one. The DispatchModel passed to the constructor is
 * shared by all of these and may be null, in which case the actions skip their work.
 */
package com.torrerel.zcqapp.sendorders.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.sendorders.model.DispatchModel;
import com.torrerel.zcqapp.sendorders.ui.SendOrderChangeMerchantActivity;
import com.torrerel.zcqapp.utils.AppUtils;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class SendOrderChangeMerChantPopupWindow extends AnimatedPopupWindow implements View.OnClickListener {
    DispatchModel dispatchModel;
    /**
     * Used to load views and start activities. In the phone flow it is cast to FragmentActivity
     * for the permission request.
     */
    Context context;
    TextView companyNameText;
    TextView dealUserText;
    TextView imText;
    TextView phoneText;
    TextView changeMerchantText;
    ImageView avatarImage;
    ImageView closeImage;
    /**
     * Stay null until their icon is available; renderCompanyName passes them to buildIconSpan as
     * they are.
     */
    Drawable goldIconDrawable;
    Drawable qualificationDrawable;

    public SendOrderChangeMerChantPopupWindow(BaseActivity context,DispatchModel dispatchModel){
        super(context);
        this.context = context;
        this.dispatchModel = dispatchModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_order_change_merchant_popupwindow;
    }

    @Override
    protected boolean canDismissOnTouch() {
        // Returns false to the base popup's touch-dismiss hook, so closing goes through the close
        // image.
        return false;
    }

    @Override
    protected void initViews() {
        // This listener dismisses the popup and tracks the close. setCloseListener can replace it
        // later.
        closeImage = contentView.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this::onCloseClicked);


        avatarImage = contentView.findViewById(R.id.img_avatar);
        companyNameText = contentView.findViewById(R.id.tv_company);
        companyNameText.setOnClickListener(this);
        dealUserText = contentView.findViewById(R.id.tv_user);
        imText = contentView.findViewById(R.id.tv_im);
        phoneText = contentView.findViewById(R.id.tv_phone);
        changeMerchantText = contentView.findViewById(R.id.tv_change_merchant);
        imText.setOnClickListener(this);
        changeMerchantText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        // Runs after all views are found, because bindData writes into them.
        bindData();
    }

    private void onCloseClicked(View view){
        dismiss();
        trackButton("关闭");
    }

    @Override
    public void release() {

    }

    private void bindData(){
        // Without a model nothing is bound, so the name and adviser fields keep their layout
        // values.
        if(dispatchModel==null){
            return;
        }

        //加载图片
        if(!StringUtils2.isEmpty(dispatchModel.companyLogo)){
            ImageLoader2.loadUrl(context,avatarImage,dispatchModel.companyLogo);
        }else {
            // The fallback is set as the background, not as the image source.
            avatarImage.setBackgroundResource(R.drawable.icon_change_merchant_failed);
        }
        //加载黄金图标等信息
        Glide.with(context).asBitmap().load(dispatchModel.goldIconUrl)
                .into(new SimpleTarget<Bitmap>(){
                    // Both outcomes render the name. On success the icon is scaled in
                    // renderCompanyName; on failure goldIconDrawable stays null and the name shows
                    // without a gold icon. The name text stays unset until one of these callbacks
                    // runs.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        goldIconDrawable = new BitmapDrawable(context.getResources(),resource);
                        renderCompanyName();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        renderCompanyName();
                    }
                });
        // Set right away, without waiting for the icon load.
        dealUserText.setText(String.format("出国顾问：%s",dispatchModel.dealUserName));

    }

    private void renderCompanyName(){
        // Icons are sized to the text height, and each width keeps the drawable's aspect ratio.
        // For example, a 40x20 drawable at height 30 gives (40*30)/20 = 60, so it draws 60x30.
        int iconSize = ViewUtils.getTextHeight(companyNameText);
        String goldIconHolder="";
        String qualificationIconHolder="";
        if(goldIconDrawable!=null){
            // The [icon0] and [icon1] placeholders go to buildIconSpan together with the
            // drawables in that order. The spaces keep them apart from the name.
            goldIconHolder = "[icon0] ";
            //设置宽度,长度
            goldIconDrawable.setBounds(0, 0, (goldIconDrawable.getMinimumWidth()*iconSize)/goldIconDrawable.getMinimumHeight(), iconSize);
        }
        if(dispatchModel.qualification){
            qualificationIconHolder = " [icon1]";
            qualificationDrawable = ContextCompat.getDrawable(context,R.drawable.ic_company_qualification);
            assert qualificationDrawable != null;
            // The qualification badge is drawn 2dp shorter than the text height.
            qualificationDrawable.setBounds(0, 0, (qualificationDrawable.getMinimumWidth()*iconSize)/qualificationDrawable.getMinimumHeight(), iconSize-DensityUtils.dp2px(context,2.0F));
        }

        // With no gold icon, goldIconHolder is empty and a null drawable is passed as the first
        // icon.
        SpannableString spannableString = ViewUtils.buildIconSpan(goldIconHolder+dispatchModel.companyName+qualificationIconHolder,goldIconDrawable,qualificationDrawable);
        companyNameText.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any action or tracking.
        if(ClickUtils.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.tv_change_merchant:
                // The company id comes from the model; without it the tap is neither handled nor
                // tracked.
                if(dispatchModel==null){
                    return;
                }
                SendOrderChangeMerchantActivity.start(context,dispatchModel.companyId);
                trackButton("申请换一家服务商");
                break;
            case R.id.tv_company:
                if(dispatchModel==null){
                    return;
                }
                // MYSHOP is a format string taking the deal user id and then the app channel.
                String shopUrl = String.format(OtherUrls.MYSHOP,dispatchModel.dealUserId,AppUtils.getChannel());
                WebViewActivity.startActivity(context,shopUrl);
                trackButton("点击商家名称");
                break;
            case R.id.tv_im:
                // Unlike the cases above, tracking still happens when the model is null.
                if(dispatchModel!=null){
                    Bundle bundle = ConversationActivity.getBundle(0);
                    RongyunAppContext.getInstance().startConversation(context,dispatchModel.dealUserId,"",bundle,0);
                }
                trackButton("在线沟通");
                break;
            case R.id.tv_phone:
                // Tracked as soon as the request starts, so the tap is logged even if no call
                // follows.
                requestAndDialPhone();
                trackButton("电话联系");
                break;
        }
    }

    private void requestAndDialPhone(){
        if(dispatchModel==null){
            return;
        }
        // Fetches the number for the deal user. The response is read as a JSON object with a
        // string phoneNumber field.
        RetrofitManager.getInstance().getBPhone(dispatchModel.dealUserId).subscribe(new CustomerObserver(context,true){

            @Override
            @SuppressLint("CheckResult")
            protected void onSafeNext(Object o) {
                handlePhoneResponse((JsonElement)o);
            }

            @SuppressLint("CheckResult")
            protected void handlePhoneResponse(JsonElement response) {
                // Runs the base onSafeNext first. An empty number ends the flow with no permission
                // prompt.
                super.onSafeNext(response);
                String phoneNumber = response.getAsJsonObject().get("phoneNumber").getAsString();
                if (!StringUtils2.isEmpty(phoneNumber)){
                    // Needs the constructor's context to be a FragmentActivity. The dial happens
                    // only inside the permission callback.
                    new RxPermissions((FragmentActivity) SendOrderChangeMerChantPopupWindow.this.context)
                            .request(Manifest.permission.CALL_PHONE).subscribe(success -> {
                        dialPhoneIfGranted(phoneNumber,success);
                    });
                }
            }

            private void dialPhoneIfGranted(String phoneNumber,Boolean success) throws Exception {
                // A denied permission does nothing. A granted one starts ACTION_CALL with a tel:
                // URI, which places the call without a dialer step.
                if(success){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    SendOrderChangeMerChantPopupWindow.this.context.startActivity(intent);
                }
            }

        });
    }

    public void setCloseListener(View.OnClickListener listener) {
        // Works only after initViews has found the close image. It replaces the default listener,
        // so the dismiss and the close tracking stop unless the new listener does them.
        if (closeImage != null) {
            closeImage.setOnClickListener(listener);
        }
    }

    private void trackButton(String name){
        // The company name falls back to an empty string when there is no model. The page and
        // position fields are fixed for this popup.
        String companyName = dispatchModel!=null?dispatchModel.companyName:"";
        Map<String,Object> params = new HashMap<>();
        params.put("button_name",name);
        params.put("page_title","首页");
        params.put("position_type","弹窗");
        params.put("position_name","精选服务商 专心服务您");
        params.put("companyname",companyName);
        EventTracker.track("PositionClick",params);
    }
}
