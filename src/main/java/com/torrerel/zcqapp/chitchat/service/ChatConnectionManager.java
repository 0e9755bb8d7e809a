package com.torrerel.zcqapp.chitchat.service;

import android.os.Handler;
import android.os.Message;

import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.LogUtils2;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The old chat's MQTT connection. Its client publishes what the chat screen sends; it listens on
 * the signed-in user's topic (the user id) and hands the chat screen's handler message 1 with each
 * message's text, 2 when connected and 3 when the connection is lost or fails. The broker is the
 * Java system property zcq.mqtt (e.g. "tcp://127.0.0.1:1883"); unset, the address the code names.
 */
public class ChatConnectionManager implements MqttCallbackExtended {
    private static ChatConnectionManager instance;

    private IMqttAsyncClient client;
    private Handler handler;

    /**
     * The one manager; create false gives null while there is none yet.
     */
    public static synchronized ChatConnectionManager getInstance(boolean create) {
        if (instance == null && create) {
            instance = new ChatConnectionManager();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public IMqttAsyncClient getClient() {
        return client;
    }

    /**
     * Connects once; later calls keep the client that is connected or connecting.
     */
    public void connect() {
        if (client != null) {
            return;
        }
        String broker = System.getProperty("zcq.mqtt");
        try {
            client = new MqttAsyncClient(broker == null || broker.isEmpty() ? "tcp://mqtt.server.example:1883" : broker,
                    "zcq-" + UserManager.getInstance().getUserId() + "-" + System.currentTimeMillis(), new MemoryPersistence());
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        client.subscribe(UserManager.getInstance().getUserId(), 1);
                    } catch (MqttException e) {
                        LogUtils2.log("ChatConnectionManager", e.toString());
                    }
                    post(2, null);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    client = null;
                    post(3, null);
                }
            });
        } catch (MqttException e) {
            LogUtils2.log("ChatConnectionManager", e.toString());
            client = null;
            post(3, null);
        }
    }

    private void post(int what, Object obj) {
        if (handler != null) {
            Message message = Message.obtain(handler, what, obj);
            handler.sendMessage(message);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        IMqttAsyncClient current = client;
        if (reconnect && current != null) {
            try {
                current.subscribe(UserManager.getInstance().getUserId(), 1);
            } catch (MqttException e) {
                LogUtils2.log("ChatConnectionManager", e.toString());
            }
            post(2, null);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        post(3, null);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        post(1, new String(message.getPayload()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
