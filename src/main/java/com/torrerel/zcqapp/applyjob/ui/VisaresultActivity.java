/*
 * Shows the outcome of a visa application. An integer type picks the success or failure icon,
 * heading and title. Two photos come from one comma-separated URL string. loadIntentData reads
 * back the extras that getBundle builds, under the same keys; initViews binds the views,
 * refreshContent fills them, and each photo is resized to fit a box once Glide delivers its
 * bitmap. Tapping a photo opens it in SelectImageActivity; tapping the confirm button sends an
 * ApplyToDoRequest and, on code 200, posts ApplyDetailEvent and closes. Without an applyToDoId the
 * button is disabled and the title blanked.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.net.ApplyToDoRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class VisaresultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Type values; any value other than SUCCESS is shown as failure, not only FAIL.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    BaseTitleBar titleBar;
    ImageView iconView;
    TextView titleView;
    ImageView photoView1;
    ImageView photoView2;
    TextView okView;
    /**
     * Builds the extras loadIntentData expects, so the keys must match there; image needs at least
     * two comma-separated URLs for any photo to show.
     */
    public static Bundle getBundle(String applyToDoId,int type,String image){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("applyToDoId",applyToDoId);
        bundle.putString("image",image);
        return bundle;
    }
    int type;
    String applyToDoId;
    String image;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_visaresult);
        // Order matters: initViews checks applyToDoId, so intent data must be read first, and
        // refreshContent needs the views that initViews binds.
        loadIntentData();
        initViews();
        refreshContent();
    }
    private void loadIntentData(){
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which is SUCCESS.
        type = intent.getIntExtra("type",0);
        image = intent.getStringExtra("image");
        applyToDoId = intent.getStringExtra("applyToDoId");
    }
    private void refreshContent(){
        // 签证成功
        if(type==SUCCESS){
            iconView.setImageResource(R.drawable.icon_signup);
            titleView.setText("签证办理成功");
            titleBar.setTitle(getResources().getString(R.string.apply_visa_success));
        }else{
            iconView.setImageResource(R.drawable.icon_visa_fail);
            titleView.setText("签证办理失败");
            titleBar.setTitle(getResources().getString(R.string.apply_visa_fail));
        }
        // Blanked again because the branch above has just set a title, overwriting the one
        // initViews cleared.
        if(TextUtils.isEmpty(applyToDoId)){
            titleBar.setTitle("");
        }
        if(!TextUtils.isEmpty(image)){
            // Only the first two URLs are used: "a.jpg,b.jpg,c.jpg" loads a.jpg and b.jpg. A
            // single URL loads neither photo and leaves their tags unset, so taps on them do
            // nothing.
            String[] strings = image.split(",");
            if(strings == null || strings.length<=1){
                return;
            }
            photoView1.setTag(R.id.tag_img1,strings[0]);
            photoView2.setTag(R.id.tag_img1,strings[1]);
            loadImage(strings[0],photoView1);
            loadImage(strings[1],photoView2);
        }
    }
    private void loadImage(String url,final ImageView imageView){
        // Loads as a Bitmap so the pixel size is known first; the image is set only in the
        // callback, after the view's layout params are adjusted.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                resizeImageView(resource,transition);
            }
            public void resizeImageView(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                    transition) {

                int w = resource.getWidth();
                int h = resource.getHeight();
                // Fits the bitmap into a box maxW wide and needH high, keeping its aspect ratio.
                // Example: with maxW 990 and needH 564 (aScale 1.755), a 1600x900 bitmap (1.778)
                // is wider, so its height becomes 900/1600*990 = 556. A 600x800 bitmap (0.75) gets
                // width 0.75*564 = 423.
                double bScale = w * 1.0 / h;
                int maxW = DensityUtils.getScreenWidth() - DensityUtils.dp2px(30.0F);
                int needH = DensityUtils.dp2px(188.0F);
                double aScale = maxW * 1.0 / needH;
                if(bScale>aScale){
                    // The cast requires the ImageView's parent in the layout to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                    layoutParams.height = (int) (h * 1.0 / w * maxW);
                    imageView.setImageBitmap(resource);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                    layoutParams.width = (int) (bScale * needH);
                    imageView.setImageBitmap(resource);
                }

            }
        });
    }
    private void initViews() {
        initTitleBar();
        iconView = (ImageView) findViewById(R.id.iconImageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        photoView1 = (ImageView) findViewById(R.id.photoImageView1);
        photoView2 = (ImageView) findViewById(R.id.photoImageView2);
        okView = (TextView) findViewById(R.id.okTextView);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        okView.setOnClickListener(this);
        // An empty id leaves nothing to confirm, so the button becomes a disabled, fixed confirmed
        // label.
        if(TextUtils.isEmpty(applyToDoId)){
            okView.setEnabled(false);
            okView.setText("已确认");
            titleBar.setTitle("");
        }
    }
    /**
     * 初始化标题栏及返回事件
     */
    private void initTitleBar() {
        titleBar = (BaseTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisaresultActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.okTextView:
                submitApply();
                break;
            case R.id.photoImageView1:
            case R.id.photoImageView2:
                // The tag is null unless refreshContent found at least two URLs.
                String url = (String) view.getTag(R.id.tag_img1);
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(this,SelectImageActivity.class);
                    intent.putExtra("PICPATH",url);
                    startActivity(intent);
                }
                break;
        }
    }
    private void submitApply(){
        // onEndLoading is called in both updateUI and onError, so the loading indicator clears on
        // every outcome.
        onStartLoading();
        ApplyToDoRequest request = new ApplyToDoRequest(applyToDoId);
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonResult, boolean isCache) {
                super.updateUI(jsonResult, isCache);
                onEndLoading();
                // mCode and message are inherited from JsonResponseCallback and read after
                // super.updateUI has processed the response. On 200 the event lets listeners
                // refresh the application flow before this screen closes; any other code keeps the
                // screen open and toasts message.
                if(mCode==200){
                    // 发送刷新当前流程的通知事件
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    finish();
                }else{
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError o) {
                super.onError(o);
                onEndLoading();
            }
        };
        netUtil.request(request,callback);
    }
}
