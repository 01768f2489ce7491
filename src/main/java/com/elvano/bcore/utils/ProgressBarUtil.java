package com.elvano.bcore.utils;

import android.app.Activity;

import com.elvano.bcore.view.SimpleLoading;

/**
 * The loading spinner shown while a platform request runs.
 */
public class ProgressBarUtil {

    public static void showProgressBar(Activity activity) {
        SimpleLoading.show(activity, "加载中...");
    }

    public static void hideProgressBar(Activity activity) {
        SimpleLoading.dissmiss();
    }
}
