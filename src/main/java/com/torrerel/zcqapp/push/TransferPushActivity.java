/*
 * Activity that exists only to receive a push. It reads the push payload from the launch intent's
 * "extra" string, parses it into a PushMessageModel, and passes it to PushManager2 to open the
 * target. It then finishes itself.
 */
package com.torrerel.zcqapp.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torrerel.zcqapp.push.model.PushMessageModel;

/**
 * 此Activity用于接收Push内容， 获取到Push内容后再由PushManager2
 * 统一进行分发处理。
 */
public class TransferPushActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception while parsing or dispatching is printed, and the activity still finishes,
		// so a bad payload does not leave it open.
		try {
			handleTransfer();
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void handleTransfer() throws Exception {
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// With no extras or an empty "extra" string nothing is dispatched, but the finish call
		// below still runs.
		if (bundle != null) {
			String extra = bundle.getString("extra");
			if (!TextUtils.isEmpty(extra)) {
				PushMessageModel model = new PushMessageModel();
				model.setExeartMessage(this, extra);
				// The application context is passed because this activity finishes right
				// afterwards.
				PushManager2.getInstance().openPushTarget(getApplicationContext(), model);
			}
		}
		finish();
	}


}
