/*
 * Checks Android runtime permissions for an Activity, and several helpers also ask for the missing
 * ones at once. Every helper except checkCameraAndStoragePermission first calls
 * needsRuntimePermission. When the device or the app's target is below API 23, permissions count
 * as granted at install, so those helpers return true without asking. When a request is sent, the
 * helper returns false at once, and the user's answer arrives later in the Activity's
 * onRequestPermissionsResult under the request code passed. Callers must match those codes there.
 */
package com.elvano.sdk.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_PHONE_STATE = 102;
    public static final int REQUEST_STORAGE = 103;

    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CAMERA = 105;

    /**
     * Asks for READ_PHONE_STATE under REQUEST_PHONE_STATE when it is missing; false here means a
     * request is pending, not that it was denied.
     */
    public static boolean checkPhoneStatePermission(Activity activity) {
        boolean hasPermission = false;
        if (needsRuntimePermission(activity)) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            } else {
                hasPermission = true;
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Same flow as the fixed helpers, but the caller picks the permission and the code that
     * onRequestPermissionsResult will see.
     */
    public static boolean requestPermission(Activity activity, int requestCode, String permission) {
        boolean hasPermission = false;
        if (needsRuntimePermission(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                hasPermission = true;
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Only the permissions not yet granted go into one dialog under one request code. For example,
     * with CAMERA granted and WRITE_EXTERNAL_STORAGE missing, just the storage one is asked for.
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean hasPermission = false;
        if (needsRuntimePermission(activity)) {
            List<String> permissonsList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int check = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    permissonsList.add(permissions[i]);
                }
            }
            // Reached when all were granted, and also when no permissions were passed at all, so
            // an empty call returns true.
            if (permissonsList.size() < 1) {
                hasPermission = true;
            } else {
                String[] permissionsArray = new String[permissonsList.size()];
                for (int i = 0; i < permissonsList.size(); i++) {
                    permissionsArray[i] = permissonsList.get(i);
                }
                ActivityCompat.requestPermissions(activity, permissionsArray, requestCode);
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Returns true when runtime permissions don't apply, so true alone does not mean the user
     * declined before.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (needsRuntimePermission(activity)) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return true;
    }

    private static boolean needsRuntimePermission(Context context) {
        // Both the app's target and the running platform must be M (API 23) or higher; if either
        // is lower, the install-time grants apply.
        return (context.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M)
                && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
    }

    /**
     * Only checks and never prompts, so it is fit for deciding before calling one of the
     * requesting helpers.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (needsRuntimePermission(context)) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Same flow as checkPhoneStatePermission, for WRITE_EXTERNAL_STORAGE under REQUEST_STORAGE.
     */
    public static boolean checkStoragePermission(Activity activity) {
        boolean hasPermission = false;
        if (needsRuntimePermission(activity)) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            } else {
                hasPermission = true;
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    public static boolean checkCameraAndStoragePermission(Activity activity) {
        // Both permissions must be granted; this helper neither consults needsRuntimePermission
        // nor asks for anything missing.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean requestCameraPermission(Activity activity) {
        // Goes through requestPermission, so the answer comes back under REQUEST_CAMERA.
        return requestPermission(activity, REQUEST_CAMERA, android.Manifest.permission.CAMERA);
    }
}
