/*
 * getBundle reads the extras, and then initView builds the form, fills it from friendModel and
 * registers with EventBus; onDestroy unregisters again. Tapping the native place opens
 * NativePlaceActivity, and the place picked there comes back as a NativePlaceSelectedEvent. Saving
 * posts every field with a loading indicator. On success the two refresh events are posted and the
 * screen closes; otherwise the server's message is shown.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.event.NativePlaceSelectedEvent;
import com.torrerel.zcqapp.users.event.RefreshEvent;
import com.torrerel.zcqapp.users.event.RefreshListEvent;
import com.torrerel.zcqapp.users.model.FriendModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The old résumé form: the name, contact phone, native place and notes of the user's own résumé
 * (ONESELF 1) or of a co-worker's (ONESELF 0). The résumé handed in as "friendmodel" is edited;
 * without one a new résumé is filled. Once the server has stored it, the résumé screens load
 * again (RefreshEvent), and so do the co-workers' lists (RefreshListEvent).
 */
public class PersonageResumeActivity extends BaseActivity {

    private FriendModel friendModel;
    private int oneself;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText commentEdit;
    private TextView nativePlaceView;
    /**
     * This is the picked place's id as text. "" means no place, and it is sent to the server
     * exactly as stored.
     */
    private String residenceId = "";

    @Override
    protected void getBundle() {
        super.getBundle();
        friendModel = getIntent().getParcelableExtra("friendmodel");
        // Without the extra this is 0, which is a co-worker's résumé.
        oneself = getIntent().getIntExtra("ONESELF", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_personage_resume);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("编辑简历");
        titleBar.bindActivity(this);
        nameEdit = findViewById(R.id.resume_name_edit);
        phoneEdit = findViewById(R.id.resume_phone_edit);
        commentEdit = findViewById(R.id.resume_comment_edit);
        nativePlaceView = findViewById(R.id.resume_native_place_view);
        nativePlaceView.setOnClickListener(this);
        findViewById(R.id.resume_save_view).setOnClickListener(this);
        if (friendModel != null) {
            nameEdit.setText(friendModel.name);
            phoneEdit.setText(friendModel.contactPhone);
            commentEdit.setText(friendModel.comment);
            nativePlaceView.setText(friendModel.residenceAddress);
            // A stored id of 0 becomes "", so saving an unchanged form sends "" just as it would
            // with no place at all.
            residenceId = friendModel.residenceId == 0 ? "" : String.valueOf(friendModel.residenceId);
        }
        // Registration comes after the views are found, so nativePlaceView exists when an event
        // arrives. It stays registered while NativePlaceActivity is on top, which is when the
        // event is posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.resume_native_place_view) {
            Intent intent = new Intent(this, NativePlaceActivity.class);
            intent.putExtra("NATIVE_TYPE", 2);
            startActivity(intent);
        } else if (id == R.id.resume_save_view) {
            saveResume();
        }
    }

    @Subscribe
    public void onNativePlaceSelected(NativePlaceSelectedEvent event) {
        // Text and id are replaced together, so the address shown and the id sent always belong to
        // the same place.
        nativePlaceView.setText(event.place);
        residenceId = event.id;
    }

    private void saveResume() {
        RequestParams request = new RequestParams(ApiUrls.PERSONAGE_RESUME_URL);
        // An empty id is sent when no résumé was handed in.
        request.addParam("id", friendModel == null ? "" : friendModel.id);
        request.addParam("oneself", oneself);
        request.addParam("name", nameEdit.getText().toString().trim());
        request.addParam("contactPhone", phoneEdit.getText().toString().trim());
        // The place text is sent untrimmed, as shown; the typed fields above are trimmed.
        request.addParam("residenceAddress", nativePlaceView.getText().toString());
        request.addParam("residenceId", residenceId);
        request.addParam("comment", commentEdit.getText().toString().trim());
        onStartLoading("数据提交中，请稍后...");
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                onEndLoading();
                // mCode and message are read only after super.updateUI has handled the response.
                if (mCode == 200) {
                    EventBus.getDefault().post(new RefreshEvent());
                    EventBus.getDefault().post(new RefreshListEvent());
                    // The screen closes only on success. On failure the typed values stay so the
                    // user can try again.
                    finish();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // A network error only ends the loading indicator; the form stays open and nothing
                // is shown here.
                onEndLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later place events from reaching views that are being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
