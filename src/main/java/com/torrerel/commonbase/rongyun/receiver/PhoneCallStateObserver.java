package com.torrerel.commonbase.rongyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells observers about phone calls on this device, so that live audio can give way to them:
 * 1 when a call rings or is taken, 0 when the phone is idle again. The phone state broadcast it
 * listens to reaches apps that hold READ_PHONE_STATE.
 */
public class PhoneCallStateObserver {

    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;
    private int state;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    /** Adds the observer when register is true, else removes it. */
    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
            listen();
        }
    }

    /** @param callState one of the TelephonyManager.EXTRA_STATE_* values */
    public void onCallStateChanged(String callState) {
        int newState = TelephonyManager.EXTRA_STATE_IDLE.equals(callState) ? 0 : 1;
        if (newState == state) return;
        state = newState;
        for (Observer<Integer> observer : observers) {
            observer.onEvent(newState);
        }
    }

    private synchronized void listen() {
        if (receiver != null) return;
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (context == null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
            }
        };
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
