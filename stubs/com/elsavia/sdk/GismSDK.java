package com.elsavia.sdk;

import com.elsavia.sdk.event.GismEvent;
import com.elsavia.service.detect.ActivityTimeTracker;
import com.elsavia.service.detect.Reporter;
import com.elsavia.tool.DebugLog;

import standin.SdkCalls;

/**
 * Stand-in for the Gism (UC) SDK (an ad service): records each call in SdkCalls and sends nothing.
 * Its init starts the SDK's ActivityTimeTracker, whose reports it records too.
 */
public class GismSDK {

    public static void debug() {
        DebugLog.enabled = true;
        SdkCalls.record("GismSDK.debug");
    }

    public static void init(GismConfig config) {
        SdkCalls.record("GismSDK.init", config.appID, config.appName, config.appChannel);
        new ActivityTimeTracker(config.application).reporter = new Reporter() {
            @Override
            public void onActivityTimes(long totalMillis, long startTime, String records) {
                SdkCalls.record("GismSDK.onActivityTimes", totalMillis, startTime, records);
            }

            @Override
            public void onDetection(long millis, boolean sensorOn, boolean locationOn) {
                SdkCalls.record("GismSDK.onDetection", millis, sensorOn, locationOn);
            }
        };
    }

    public static void onLaunchApp() {
        SdkCalls.record("GismSDK.onLaunchApp");
    }

    public static void onExitApp() {
        SdkCalls.record("GismSDK.onExitApp");
    }

    public static void onEvent(GismEvent event) {
        SdkCalls.record("GismSDK.onEvent", event);
    }
}
