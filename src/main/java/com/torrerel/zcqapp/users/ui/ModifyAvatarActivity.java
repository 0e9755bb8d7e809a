/*
 * Replaces the signed-in user's avatar in three steps that each start from the last one's
 * callback: PhotoPicker returns one picture to onActivityResult under request code 101,
 * FileUploader sends the file and hands back its url, and saveAvatar posts that url to the server.
 * Only a 200 answer shows the new picture, posts AvatarChangedEvent and closes the screen; an
 * upload failure or any other code shows a toast and leaves the screen open for another try.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.event.AvatarChangedEvent;
import com.torrerel.zcqapp.users.request.TypedUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改头像: the signed-in user's avatar (IMAGE_ARRAY) shown large; the button picks a new picture,
 * which is uploaded and saved as the user's avatar, and AvatarChangedEvent tells the screens that
 * show it.
 */
public class ModifyAvatarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarImage;
    private TextView changeText;
    private String avatarUrl;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // Without extras avatarUrl stays null.
        if (bundle != null) {
            avatarUrl = bundle.getString("IMAGE_ARRAY");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_modify_avatar);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("修改头像");
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        changeText = (TextView) findViewById(R.id.change_avatar);
        changeText.setOnClickListener(this);
        ImageLoader2.loadUrl(avatarImage, avatarUrl, R.drawable.icon_photo_image_fail);
    }

    @Override
    public void onClick(View view) {
        // A tap that isFastClick reports returns at once, so quick repeat taps do not open a
        // second picker.
        if (ClickUtils.isFastClick()) return;
        if (view == changeText) {
            // One photo, camera allowed, no preview; 101 is the request code onActivityResult
            // checks.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(this, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a result without data end here with nothing
        // uploaded.
        if (requestCode != 101 || resultCode != RESULT_OK || data == null) return;
        // SELECTED_PHOTOS holds local file paths; only the first is used, since the picker was
        // limited to one.
        List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (photos == null || photos.isEmpty()) return;
        File file = new File(photos.get(0));
        // The upload key is avatar/folder/millis/name: a picture img.jpg picked when
        // currentTimeMillis is 1234, with upload folder f, becomes avatar/f/1234/img.jpg, so the
        // same file picked twice still gets two different keys.
        String fileName = String.format("%s/%s/%s/%s", "avatar", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
        new FileUploader(1).upload(file, fileName, new FileUploader.SingleUploadListener() {
            @Override
            public void onSuccess(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                // With a null jsonData the callback ends here: no save and no toast.
                if (jsonData != null) {
                    saveAvatar(jsonData.optString("url"));
                }
            }

            @Override
            public void onFailure(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                // super runs the listener's own failure handling first, then the toast asks the
                // user to upload again.
                super.onFailure(key, responseInfo, jsonData);
                ToastHelper.getInstance().setText("图片上传失败，请重新上传").show();
            }
        });
    }

    /**
     * Saves the uploaded picture as the user's avatar; the screen closes once the server has it.
     */
    private void saveAvatar(final String url) {
        TypedUrlRequest request = new TypedUrlRequest(ApiConstants.SERVER_URL + "/legacy/modify_avatar");
        request.addParam("avatar", url);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String response, boolean isCache) {
                // mCode and message are read only after super.updateUI has handled the response.
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // The new picture is shown from the url the server accepted, and the event
                    // carries that same url, before the screen closes.
                    ImageLoader2.loadUrl(avatarImage, url, R.drawable.icon_photo_image_fail);
                    EventBus.getDefault().post(new AvatarChangedEvent(url));
                    finish();
                } else {
                    // On any code but 200 the server's message is shown and the screen stays open,
                    // so the user can pick again.
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });
    }
}
