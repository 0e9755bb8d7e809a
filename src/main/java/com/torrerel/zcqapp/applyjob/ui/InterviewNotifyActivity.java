package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyToDoRequest;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

public class InterviewNotifyActivity extends BaseActivity implements
		View.OnClickListener {


	BaseTitleBar titleBar;    //标题栏对象
	private TextView jobNameView, addressView, timeView, companyView, createTimeView;    //职位名称，面试地址，面试时间，企业名称，创建时间
	private TextView okButton;
	private ApplyList.ToDoList todoItem;

	public static void startActivity(Context context, ApplyList.ToDoList model) {
		Intent intent = new Intent(context, InterviewNotifyActivity.class);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_activity_notify);

		todoItem = (ApplyList.ToDoList) getIntent().getSerializableExtra("model");
		initViews();
		bindData();
	}

	private void bindData() {
		if (null != todoItem) {
			jobNameView.setText(todoItem.jobName);
			addressView.setText(todoItem.address);
			// Reformats the interview time by dropping the seconds field; the input must match
			// yyyy-MM-dd HH:mm:ss.
			timeView.setText(TimeUtils.formatDate(todoItem.dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			companyView.setText(todoItem.company);
			createTimeView.setText(DateUtils.formatTime(todoItem.createTime));
		}
	}

	private void initViews() {
		initTitleBar();
		jobNameView = (TextView) findViewById(R.id.tv_jobName);
		addressView = (TextView) findViewById(R.id.tv_address);
		companyView = (TextView) findViewById(R.id.tv_company);
		createTimeView = (TextView) findViewById(R.id.tv_create_time);
		timeView = (TextView) findViewById(R.id.tv_time);
		okButton = findViewById(R.id.okTextView);
		okButton.setOnClickListener(this);

		// An item with an empty id is treated as already confirmed: the button is disabled and
		// labelled 已确认. A null item leaves the button enabled, and confirmNotify then returns
		// without a request.
		if (null != todoItem && TextUtils.isEmpty(todoItem.id)) {
			okButton.setEnabled(false);
			okButton.setText("已确认");
		}
	}

	private void initTitleBar() {
		titleBar = (BaseTitleBar) findViewById(R.id.baseTitleBar);
		titleBar.setTitle(getResources().getString(R.string.interview_notify));
		titleBar.setBackOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InterviewNotifyActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okTextView) {
			confirmNotify();
		}
	}

	// 确认面试通知
	private void confirmNotify() {
		if (null == todoItem) return;

		onStartLoading();
		ApplyToDoRequest request = new ApplyToDoRequest(todoItem.id);
		netUtil.request(request, new JsonResponseCallback() {
			@Override
			public void updateUI(String result, boolean isRefresh) {
				// Loading is ended before the code check, so it ends whether the result is success
				// or failure.
				super.updateUI(result, isRefresh);
				InterviewNotifyActivity.this.onEndLoading();
				// mCode and message come from the response parsed by
				// JsonResponseCallback.updateUI, which is why super is called first.
				if (mCode == 200) {
					EventBus.getDefault().post(new ApplyDetailEvent());
					InterviewNotifyActivity.this.finish();
				} else {
					ToastUtils.getInstance().setText(message).show();
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				InterviewNotifyActivity.this.onEndLoading();
			}
		});
	}
}
