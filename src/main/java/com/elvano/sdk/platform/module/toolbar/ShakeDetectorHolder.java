/*
 * Creates the single ShakeDetector when this class first loads, and getInstance returns it.
 */
package com.elvano.sdk.platform.module.toolbar;

/**
 * ShakeDetector的单例持有类
 */
class ShakeDetectorHolder {
    static ShakeDetector instance = new ShakeDetector();

    //为防止其它Class调用，声明为private
    private ShakeDetectorHolder() {
    }
}
