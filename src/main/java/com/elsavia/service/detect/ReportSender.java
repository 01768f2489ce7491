/*
 * Checks, on each send call, whether the device offers any sensor at all and whether GPS or
 * network location is enabled, then hands both flags to the callback on the calling thread.
 * Nothing is cached, so every call asks the system services again.
 */
package com.elsavia.service.detect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

/**
 * Detects whether the device has sensors and location turned on, and reports it with the
 * milliseconds since the collecting started.
 */
public final class ReportSender {
    private Context context;

    public ReportSender(Context context) {
        this.context = context;
    }

    public final void send(long startTime, ReportCallback callback) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean sensorOn = sensors != null && !sensors.getSensorList(Sensor.TYPE_ALL).isEmpty();
        boolean locationOn = location != null && (location.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || location.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        // startTime must be a System.currentTimeMillis value. For example, a start of 1000 and a
        // send at 4500 report 3500. A clock change in between can make the figure negative.
        callback.onReport(System.currentTimeMillis() - startTime, sensorOn, locationOn);
    }

    public interface ReportCallback {
        void onReport(long millis, boolean sensorOn, boolean locationOn);
    }
}
