/*
 * Shows the interview agreement page in an embedded web view and lets the user check or edit the
 * name, ID number and phone shown below it, then confirm. onCreate registers with EventBus and
 * calls initViews, which wires the views and calls loadAgreement. loadAgreement builds the page
 * URL, sets the login cookies, loads the page and fetches the agreement fields. Confirming first
 * verifies the ID and name with the server and, only when it returns bizCode 0, submits the
 * confirmation, posts update events and closes. The isConfirmMode extra turns the screen into a
 * read-only view with no edit or confirm controls.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.rclayout.RCRelativeLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.InterviewModel;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.newresume.ui.ResumeModifyPhoneActivity;
import com.torrerel.zcqapp.newresume.widget.InputContentDialog;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.UserCardModel;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.utils.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 面试协议
 */
public class InterviewAgreementActivity extends BaseActivity implements View.OnClickListener {

	private X5WebView webView;
	private TextView nameView, idCardView, mobileView, dateView;
	private TextView updateNameView, updateIdView, updateMobileView, confirmView;

	/**
	 * Built in loadAgreement; syncCookies parses it, so it must be set before the first
	 * syncCookies call, including the one in onResume.
	 */
	private String url;
	private String applyId;
	private InputContentDialog nameDialog;

	private InputContentDialog idDialog;
	private RCRelativeLayout customerLayout;
	/**
	 * 是否确认面试
	 */
	private boolean isConfirmMode;

	/**
	 * Leaves out the mode extra, so initViews reads isConfirmMode as false and the editable form
	 * is shown.
	 */
	public static void startActivity(Context context, String applyId) {
		Intent intent = new Intent(context, InterviewAgreementActivity.class);
		intent.putExtra("APPLY_ID", applyId);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String applyId, boolean isConfirmMode) {
		Intent intent = new Intent(context, InterviewAgreementActivity.class);
		intent.putExtra("APPLY_ID", applyId);
		intent.putExtra("extra_key", isConfirmMode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_activity_interview_agreement);
		// Registering here lets onRealNameSuccess and onUpdatePhoneEvent refill the fields while
		// the screen is open; onDestroy unregisters.
		EventBus.getDefault().register(this);
		initViews();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		applyId = getIntent().getStringExtra("APPLY_ID");
		isConfirmMode = getIntent().getBooleanExtra("extra_key", false);
		BaseWhiteTitleBar whiteTitleBar = findViewById(R.id.titlebar);

		// The back button is hidden only in the editable form; in confirm mode it stays visible.
		if (!isConfirmMode) {
			whiteTitleBar.getBackButtonButton().setVisibility(View.GONE);
		}

		webView = findViewById(R.id.tv_interview_agreement_webview);
		nameView = findViewById(R.id.tv_interview_agreement_name);
		mobileView = findViewById(R.id.tv_interview_agreement_mobile);
		dateView = findViewById(R.id.tv_interview_agreement_date);

		updateNameView = findViewById(R.id.tv_interview_agreement_update_name);
		updateIdView = findViewById(R.id.tv_interview_agreement_update_id);
		idCardView = findViewById(R.id.tv_interview_agreement_id);
		updateMobileView = findViewById(R.id.tv_interview_agreement_update_mobile);
		confirmView = findViewById(R.id.tv_interview_agreement_confirm);
		updateNameView.setOnClickListener(this);
		updateIdView.setOnClickListener(this);
		updateMobileView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		// textWatcher is an instance field, so it is already set when this runs during onCreate.
		idCardView.addTextChangedListener(textWatcher);
		nameView.addTextChangedListener(textWatcher);
		mobileView.addTextChangedListener(textWatcher);

		customerLayout = findViewById(R.id.rl_interview_agreement_customer_layoutc);
		findViewById(R.id.tv_interview_agreement_customer).setOnClickListener(this);
		loadAgreement();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// In confirm mode the confirm button is hidden, so its enabled state is left alone.
			if (isConfirmMode) return;
			if (nameView.getText().length() > 0 && idCardView.getText().length() > 0
					&& mobileView.getText().length() > 0) {
				confirmView.setEnabled(true);
			}
		}
	};

	private void loadAgreement() {
		// applyId and this suffix are joined before formatting, so applyId "42" in confirm mode
		// gives "...index.html?applyId=42&isConfirm=1".
		String isConfirmStr = isConfirmMode ? "&isConfirm=1" : "";
		url = String.format("%s?applyId=%s", "https://www.app.example/h5/interviewProtocal/index.html", applyId + isConfirmStr);
		// Cookies are set before loadUrl so that the first page request already carries the token,
		// user id and app version.
		syncCookies();
		webView.loadUrl(url);
		loadInterviewInfo();
		// Confirm mode keeps the data visible but hides the edit links, the confirm button and the
		// customer-service area.
		if (isConfirmMode) {
			updateIdView.setVisibility(View.INVISIBLE);
			updateMobileView.setVisibility(View.INVISIBLE);
			confirmView.setVisibility(View.GONE);
			updateNameView.setVisibility(View.INVISIBLE);
			customerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		syncCookies();
	}

	/**
	 * Clears the session cookies, then sets the token, uid and app version cookies under the URL's
	 * host. If the URL has no host, it sets them under the full URL instead. Returns true when any
	 * cookie is readable for the URL afterwards.
	 */
	private boolean syncCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();

		Uri uri = Uri.parse(url);
		String host = uri.getHost();

		if (StringUtils2.isEmpty(host)) {
			cookieManager.setCookie(url, "x-auth-token=" + UserManager.getInstance().getToken());
			cookieManager.setCookie(url, "uid=" + UserManager.getInstance().getUserId());
			cookieManager.setCookie(url, "zcqAppVersion=" + DensityUtils.getVersionName(ZcqApplication.instance()));
		} else {
			cookieManager.setCookie(host, "x-auth-token=" + UserManager.getInstance().getToken());
			cookieManager.setCookie(host, "uid=" + UserManager.getInstance().getUserId());
			cookieManager.setCookie(host, "zcqAppVersion=" + DensityUtils.getVersionName(ZcqApplication.instance()));
		}


		String newCookie = cookieManager.getCookie(url);

		// Below API 21 cookies are flushed through CookieSyncManager; from 21 on, third-party
		// cookies are enabled for this web view instead.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		return !TextUtils.isEmpty(newCookie);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_interview_agreement_update_name://修改姓名
				nameDialog = new InputContentDialog(this);
				nameDialog.setHint("请输入姓名");
				nameDialog.setInputText(nameView.getText());
				// Names are limited to 7 characters and ID numbers to 18, with input restricted to
				// digits and X/x.
				nameDialog.setMaxLength(7);
				// The dialog result only replaces the on-screen text; nothing is sent until
				// confirm is tapped.
				nameDialog.setResultListener(text -> this.updateName(text));
				nameDialog.show();
				EventTracker.onEvent("面试协议", "承诺人修改");
				break;

			case R.id.tv_interview_agreement_update_mobile://修改电话号码
				// The new number comes back through onUpdatePhoneEvent, not through an activity
				// result.
				ResumeModifyPhoneActivity.startActivityForResume(InterviewAgreementActivity.this);
				EventTracker.onEvent("面试协议", "联系电话修改");
				break;

			case R.id.tv_interview_agreement_update_id://修改身份证号
				idDialog = new InputContentDialog(this);
				idDialog.setHint("请输入身份证号");
				idDialog.setInputText(idCardView.getText());
				idDialog.setMaxLength(18);
				idDialog.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
				idDialog.setResultListener(idCard -> this.updateIdCard(idCard));
				idDialog.show();
				EventTracker.onEvent("面试协议", "身份证号修改");
				break;

			case R.id.tv_interview_agreement_confirm://验证身份
				verifyIdentity();
				EventTracker.onEvent("面试协议", "已阅读并确认");
				break;

			case R.id.tv_interview_agreement_customer:
				SobotChatHelper.startChat(InterviewAgreementActivity.this , true );
				EventTracker.onEvent("面试协议", "在线沟通");
				break;
		}
	}

	private void updateName(String text) {
		nameView.setText(text);
	}

	private void updateIdCard(String text) {
		idCardView.setText(text);
	}

	private void verifyIdentity() {
		// Both values are trimmed, and a missing view or text becomes "", so the server check gets
		// empty strings rather than null.
		String idCard = idCardView != null && idCardView.getText() != null ? idCardView.getText().toString().trim() : "";
		String userName = nameView != null && nameView.getText() != null ? nameView.getText().toString().trim() : "";

		onStartLoading();

		RetrofitManager.getInstance().verificationIdAndName(idCard, userName).subscribe(new CustomerObserver(this, true) {
			JsonObject responseObject = null;

			@Override
			protected void onSafeNext(Object obj) {
				handleResponse(((JsonElement) obj));
			}

			protected void handleResponse(JsonElement response) {
				super.onSafeNext(response);
				if (null != response) responseObject = response.getAsJsonObject();
				// bizCode 0 chains straight into submitConfirmation, which starts its own loading.
				// Any other code ends loading and shows the server's message. A response without
				// bizCode does nothing here beyond what onFinish does.
				if (responseObject.has("bizCode")) {
					if (0 == responseObject.get("bizCode").getAsInt()) {
						InterviewAgreementActivity.this.submitConfirmation();
					} else {
						InterviewAgreementActivity.this.onEndLoading();
						ToastUtils.show(responseObject.get("message").getAsString());
					}
				}
			}

			@Override
			protected void onFinish(boolean requestSuccess) {
				super.onFinish(requestSuccess);
				InterviewAgreementActivity.this.onEndLoading();
			}
		});
	}

	// 加载协议相关信息
	private void loadInterviewInfo() {
		onStartLoading();
		// isConfirmMode is passed on, so the server can return the already-confirmed data for
		// read-only display.
		RetrofitManager.getInstance().getByApplyIdBuild(applyId, isConfirmMode).subscribe(new CustomerObserver(this) {
			@Override
			protected void onSafeNext(Object obj) {
				handleModel((InterviewModel) obj);
			}

			protected void handleModel(InterviewModel infoModel) {
				super.onSafeNext(infoModel);
				// A null model leaves the fields as they were; each text change also goes through
				// textWatcher and can enable the confirm button.
				if (null != infoModel) {
					nameView.setText(infoModel.userName);
					mobileView.setText(infoModel.userPhone);
					dateView.setText(infoModel.createTime);
					idCardView.setText(infoModel.userIdCard);
				}
			}

			@Override
			protected void onFinish(boolean requestSuccess) {
				super.onFinish(requestSuccess);
				InterviewAgreementActivity.this.onEndLoading();
			}
		});
	}

	// 提交用户确认
	private void submitConfirmation() {
		String name = nameView.getText().toString().trim();
		String phone = mobileView.getText().toString().trim();
		String idNumber = idCardView.getText().toString().trim();
		// Fields are checked in order: name, then phone, then ID. Only the first empty one is
		// reported, and the request is skipped.
		if (StringUtils2.isEmpty(name)) {
			ToastUtils.show("姓名不能为空");
			return;
		}
		if (StringUtils2.isEmpty(phone)) {
			ToastUtils.show("手机号码不能为空");
			return;
		}
		if (StringUtils2.isEmpty(idNumber)) {
			ToastUtils.show("身份证号不能为空");
			return;
		}
		onStartLoading();
		RetrofitManager.getInstance().confirmInterview(applyId, name, phone, idNumber).subscribe(new CustomerObserver(mContext, true) {
			@Override
			protected void onSafeNext(Object obj) {
				handleResult(((JsonElement) obj));
			}

			protected void handleResult(JsonElement response) {
				super.onSafeNext(response);
				// ApplyDetailEvent lets other screens refresh the application. The UserCardEvent
				// carries the confirmed name and ID, and this activity also receives it while
				// still registered, rewriting the same name.
				EventBus.getDefault().post(new ApplyDetailEvent());
				UserCardModel cardModel = new UserCardModel();
				cardModel.setName(name);
				cardModel.setId(idNumber);
				EventBus.getDefault().post(new UserCardEvent(cardModel));
				InterviewAgreementActivity.this.finish();
			}

			@Override
			protected void onFinish(boolean requestSuccess) {
				super.onFinish(requestSuccess);
				InterviewAgreementActivity.this.onEndLoading();
			}
		});
	}

	/**
	 * Delivered on the main thread and replaces only the name, even though the card also holds the
	 * ID.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealNameSuccess(UserCardEvent event) {
		nameView.setText(event.card.getName());
	}

	/**
	 * No thread mode is given, so EventBus calls this on whatever thread posted the StringBox. Any
	 * StringBox posted while this screen is registered replaces the phone text.
	 */
	@Subscribe
	public void onUpdatePhoneEvent(StringBox box) {
		mobileView.setText(box.text);
	}


	@Override
	protected void onDestroy() {
		// The web view is destroyed before super.onDestroy, and EventBus is unregistered last.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
