package com.torrerel.zcqapp.applyjob.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.net.ApplyToDoRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 签退款
 */

public class SignRefundActivity extends BaseActivity implements View.OnClickListener {

    private BaseWhiteTitleBar titleBar;
    private TextView reasonView;
    private TextView timeView;
    private ApplyList.ToDoList toDo;

    public static void startActivity(Context context, ApplyList.ToDoList toDo) {
        Intent intent = new Intent(context, SignRefundActivity.class);
        intent.putExtra("extra_key", toDo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_refund);

        // Views must be looked up before loadToDo writes text into them.
        initViews();
        loadToDo();
    }

    private void loadToDo(){
        toDo = (ApplyList.ToDoList) getIntent().getSerializableExtra("extra_key");
        // Without the extra, the views keep their layout defaults.
        if(toDo == null){
            return;
        }

        // An empty or null reason shows a placeholder instead of a blank line.
        if(TextUtils.isEmpty(toDo.reason)){
            reasonView.setText("暂无");
        }else {
            reasonView.setText(toDo.reason);
        }

        timeView.setText(DateUtils.formatDate(toDo.createTime));
    }

    private void initViews() {
        initTitleBar();

        reasonView = (TextView) findViewById(R.id.tv_reason);
        timeView = (TextView) findViewById(R.id.tv_sign_refund_time);
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle("我的应聘");
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRefundActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.okTextView) {
            // submitSign only starts an asynchronous request, so the resume screen opens at once,
            // before the result is known. It also opens when submitSign returned early for an
            // empty id.
            submitSign();

            Intent intent = new Intent();
            intent.setClass(this, NewResumeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 已签退款
     */
    private void submitSign() {
        if(TextUtils.isEmpty(toDo.id)){
            return;
        }

        onStartLoading();
        ApplyToDoRequest request = new ApplyToDoRequest(toDo.id);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String responseCode, boolean isSub) {
                super.updateUI(responseCode, isSub);
                SignRefundActivity.this.onEndLoading();

                // Only a 200 response refreshes the detail and closes this screen; this override
                // shows nothing for other codes.
                if(mCode == 200){
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    SignRefundActivity.this.finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                SignRefundActivity.this.onEndLoading();
            }
        });
    }
}
