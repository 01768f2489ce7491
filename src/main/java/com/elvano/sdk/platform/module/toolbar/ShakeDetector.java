/*
 * Listens to the accelerometer and reopens the toolbar on a strong shake. start registers the
 * listener, and a non-null sensorManager means the listener is registered. A strong reading
 * outside a 2-second cooldown reopens the toolbar at its initial point and stops listening.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * 摇一摇管理器
 */
public class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private Context context;
    private Sensor accelerometer;

    long lastShakeTime;

    ShakeDetector() {
    }

    public static ShakeDetector getInstance() {
        return ShakeDetectorHolder.instance;
    }

    /**
     * 创建传感器管理器
     *
     * @return 是否创建成功
     */
    private boolean registerSensor(Context context) {
        // A null context fails. An existing sensorManager returns true without looking the sensor
        // up again.
        if (context == null) {
            return false;
        } else if (sensorManager != null) {
            return true;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return true;
    }

    /**
     * 摇一摇冷却时间是否已过
     */
    private boolean isCooldownOver() {
        // lastShakeTime starts at 0, so the first shake passes this check.
        return System.currentTimeMillis() - lastShakeTime >= 2000L;
    }

    public void start(Context context) {
        if (registerSensor(context)) {
            this.context = context;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        int shake = 15;
        // Applies the threshold to each axis's absolute value: an x of -16 triggers, while 14.9 on
        // every axis does not. Gravity alone, about 9.8 on a resting device, stays under the
        // threshold.
        if (x >= shake || x <= -shake || y >= shake || y <= -shake || z >= shake || z <= -shake) {
            if (isCooldownOver()) {
                //手机摇晃，弹出浮标
                ToolBar toolBar = SdkManager.getInstance().createToolbar();
                if (toolBar != null) {
                    EventReporter.reportHideFloatWindow(context,"通过摇一摇重现浮窗","shake");
                    toolBar.openInitPoint(context);
                    // Unregisters so later shakes are ignored until start is called again.
                    this.stop();
                }
                // Recorded even when no toolbar is available, so retries happen at most once every
                // 2000 ms.
                lastShakeTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Accuracy changes are not used; the empty body satisfies SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
