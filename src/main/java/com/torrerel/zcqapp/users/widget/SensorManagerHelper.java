/*
 * Detects shakes from accelerometer readings and calls an OnShakeListener. The constructor
 * registers for the default accelerometer at game rate, and stop unregisters it. A reading that
 * arrives less than 50 ms after the last accepted one is skipped, and each accepted reading is
 * compared with the previous accepted reading.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @function 摇一摇
 */
public class SensorManagerHelper implements SensorEventListener {

    // 速度阈值，当摇晃速度达到这值后产生作用
    private static final int SPEED_SHRESHOLD = 5000;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 50;
    // 上一次检测时间
    private long lastUpdate;
    // 上次检测时，加速度在x、y、z方向上的分量，用于和当前加速度比较求差
    private float lastX, lastY, lastZ;
    //监听
    private OnShakeListener listener;

    private final SensorManager sensorManager;

    /** Listens to the accelerometer from here until stop. */
    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // If the sensor service is missing or the device has no accelerometer, the helper stays
        // unregistered and onShake never fires.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 摇动监听
     */
    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdate;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        // 现在的时间变成last时间
        lastUpdate = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the length of the change vector per millisecond, times 10000. A change of (3,
        // 4, 0) over 50 ms gives 5 / 50 * 10000 = 1000, below 5000, while a length of 25 over 50
        // ms gives exactly 5000 and triggers. The first event compares against zeros, but its
        // interval is the whole clock value, so its speed is tiny.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            // setOnShakeListener has to be called before shake events can arrive, because the
            // listener is invoked here without a null check.
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
