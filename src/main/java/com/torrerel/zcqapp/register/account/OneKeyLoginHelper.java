package com.torrerel.zcqapp.register.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrerel.zcqapp.register.ui.NewLoginActivity;

/**
 * Entry to log-in. One-key log-in through the phone carrier is a sign-in service this app cannot
 * reach, so it is never offered and every log-in goes to the SMS code screen.
 */
public class OneKeyLoginHelper {

    private static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();

    public static OneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Carrier one-key log-in is not available.
     */
    public boolean isOneKeyAvailable(Context context) {
        return false;
    }

    /**
     * Opens the SMS log-in screen (unless it is the screen asking).
     */
    public void startOneKeyLoginDefault(Context context) {
        if (context instanceof NewLoginActivity) {
            return;
        }
        Intent intent = new Intent(context, NewLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
