package com.elsavia.service.detect;

/**
 * Receives what ActivityTimeTracker collects: the foreground time with its records, and the
 * device detection made when collecting starts.
 */
public interface Reporter {

    void onActivityTimes(long totalMillis, long startTime, String records);

    void onDetection(long millis, boolean sensorOn, boolean locationOn);
}
