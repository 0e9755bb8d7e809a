/*
 * A started Android service that registers itself as a Paho MqttCallback for connection loss,
 * arrival and delivery events. It has no binding interface and adds nothing to creation beyond the
 * base class, and its only other state is a connectivity BroadcastReceiver that writes a log line.
 */
package com.torrerel.zcqapp.chitchat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ChatMqttService extends Service implements MqttCallback {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService calls get no binder, so the service can only be
        // started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Created once per service instance; each connectivity broadcast it receives is only logged
     * under the "MqttService" tag.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MqttService","Connectivity Changed...");
        }
    };

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {

    }

    @Override
    public void connectionLost(Throwable throwable) {

    }
}
