package com.taltavel.yad.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the last gyroscope reading (rad/s around x, y, z) for the event's operate part.
 */
public class LocationHelper implements SensorEventListener {
    private static final LocationHelper instance = new LocationHelper();
    private volatile float[] gyro;

    public static void init(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sm.registerListener(instance, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * null until the first reading (and on devices without a gyroscope).
     */
    public float[] getGyro() {
        return gyro;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        gyro = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
