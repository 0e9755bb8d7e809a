/*
 * Shows an image verification code inside a panel shown through DialogUtils, and reports the
 * outcome to one callback tagged by an int. loadPicCode fetches the picture from
 * ApiConstants.BASE_URL plus a path and keeps that path, so a later tap on the picture can reload
 * it. The callback gets the trimmed input with 0 on OK, null with 1 on the cancel text, and null
 * with 2 on a tap outside the content. Only the two cancel paths dismiss the panel; after an OK
 * the receiver of the callback decides what happens next.
 */
package com.torrerel.zcqapp.register.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;

import java.util.Date;

/**
 * 图形验证码弹窗
 */
public class PicCodeDialog extends FrameLayout implements View.OnClickListener {

    public PicCodeDialog(@NonNull Context context, DialogCallBackListener<String> callback) {
        super(context);
        this.callback = callback;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.regist_dialog_piccode, this);
        codeImage = findViewById(R.id.codeImageView);
        codeEdit = findViewById(R.id.codeEditText);
        cancelView = findViewById(R.id.cancelTextView);
        okView = findViewById(R.id.okTextView);
        codeImage.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // Giving the inner layout a listener makes it consume taps, and onClick has no branch for
        // its id, so taps inside the content do nothing instead of reaching the outer cancel
        // listener below.
        findViewById(R.id.zongLayout).setOnClickListener(this);
        // Only taps that fall outside every clickable child reach the frame itself, and they
        // cancel with code 2.
        setOnClickListener(view -> onCancel(view));
    }

    private void onCancel(View view) {
        if (callback != null) {
            callback.clickCallBack(null, 2);
        }
        DialogUtils.dismiss();
    }

    public void loadPicCode(String path) {
        // Stored so that a tap on the picture re-requests the same path.
        imagePath = path;
        // 以当前时间作签名，避免读取缓存中的旧验证码
        Glide.with(getContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(new Date().getTime())))
                ).load(ApiConstants.BASE_URL + path)
                .into(codeImage);
    }

    ImageView codeImage;
    EditText codeEdit;
    TextView cancelView, okView;
    DialogCallBackListener<String> callback;
    /**
     * Stays null until loadPicCode runs.
     */
    String imagePath;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelTextView) {
            if (callback != null) {
                callback.clickCallBack(null, 1);
            }
            DialogUtils.dismiss();
        } else if (id == R.id.okTextView) {
            // Trimmed input, so a code typed as " ab12 " reaches the callback as "ab12", and input
            // of only spaces counts as empty.
            String code = codeEdit.getText().toString().trim();
            if (StringUtils2.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
                // No callback and no dismissal on empty input; the panel stays open with the
                // toast.
                return;
            }
            callback.clickCallBack(code, 0);
        } else if (id == R.id.codeImageView) {
            // Same request as loadPicCode; a fresh millisecond signature gives a new cache key, so
            // Glide fetches a new picture instead of reusing the cached one.
            Glide.with(getContext())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .signature(new ObjectKey(String.valueOf(new Date().getTime())))
                    ).load(ApiConstants.BASE_URL + imagePath)
                    .into(codeImage);
        }
    }
}
