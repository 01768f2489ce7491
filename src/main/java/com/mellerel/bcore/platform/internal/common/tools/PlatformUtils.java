/*
 * Shows a full-screen splash image loaded from the app's assets. showLogo moves onto the UI thread
 * and calls showToast. On API 24 and 25, showToast hands the file to SplashV23Manager. On other
 * levels it first tries an asset that calLogo picks for the screen shape, falls back to the given
 * name, and shows the image in an ImageView that fills a toast window whose layout flags are
 * widened by reflection. showSplashNew instead lays the image over the activity's content and
 * hides it on timers.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {
    // Picks the splash asset name matching the screen orientation and aspect ratio.
    private static String calLogo(Activity activity) {
        // Stays empty if anything in the try throws; showToast treats an empty name as "no
        // screen-specific asset" and uses the caller's file name.
        String logoName = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full physical display including system bar areas, so the
            // ratio reflects the whole screen rather than the app window.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float ratio;
            // The ratio is always long side over short side, so it is at least 1; orientation only
            // chooses the "l_" or "p_" prefix.
            if (width > height) {
                logoName = "sdk_logo_" + "l_";
                ratio = width / (float)height;
            } else {
                logoName = "sdk_logo_" + "p_";
                ratio = height / (float)width;
            }
            // Example: a 1080x2340 portrait screen gives 2340/1080 ≈ 2.167, which falls in [2.16,
            // 2.22) and yields "sdk_logo_p_2340.png". Ratios below 1.7, such as 4:3 (1.333), reach
            // the final else and also get "1920".
            if (ratio >= 1.7F && ratio < 2.0F) {
                logoName = logoName + "1920";
            } else if (ratio >= 2.0F && ratio < 2.07) {
                logoName = logoName + "2160";
            } else if (ratio >= 2.07 && ratio < 2.11) {
                logoName = logoName + "2244";
            } else if (ratio >= 2.11 && ratio < 2.13) {
                logoName = logoName + "2280";
            } else if (ratio >= 2.13 && ratio < 2.16) {
                logoName = logoName + "2310";
            } else if (ratio >= 2.16 && ratio < 2.22) {
                logoName = logoName + "2340";
            } else if (ratio >= 2.22) {
                logoName = logoName + "2400";
            } else {
                logoName = logoName + "1920";
            }

            logoName = logoName + ".png";
        } catch (Throwable e) {
        }

        return logoName;
    }

    public static void showLogo(final Activity activity, final String fileName, boolean enable) {
        // With enable false nothing is shown and only a log line is written.
        if (!enable) {
            BCoreLog.d("do not display the splash screen");
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    BCoreLog.d("show splash logo");

                    try {
                        // Throwable is caught so a failure while loading the asset or shown toast
                        // code does not escape the UI-thread runnable.
                        PlatformUtils.showToast(activity, fileName);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    private static void showSplashNew(Activity activity, String fileName) {
        if (activity != null) {
            final ImageView view = new ImageView(activity);
            // -1 is MATCH_PARENT, so the image view covers the activity on top of the views
            // already added.
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            Drawable drawable = null;

            try {
                drawable = Drawable.createFromResourceStream(activity.getResources(), null, activity.getAssets().open(fileName), fileName);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: sdk_logo.png");
            }

            if (drawable == null) {
                BCoreLog.d("showLogo: the splash screen image does not exist");
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setBackgroundDrawable(drawable);
                // A no-argument Handler binds to the calling thread's Looper, so this must run on
                // a thread that has one, such as the UI thread.
                final Handler handler = new Handler();
                if (view.getViewTreeObserver() != null) {
                    // OnDrawListener only exists from API 16; below that, only the layout listener
                    // restarts the hide timer.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                            public void onDraw() {
                                // Each draw clears every pending callback on this handler and
                                // posts a fresh 2-second hide, so while visible (0) the view goes
                                // GONE (8) two seconds after its last draw.
                                handler.removeCallbacksAndMessages((Object)null);
                                if (view.getVisibility() == 0) {
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            view.setVisibility(8);
                                        }
                                    }, 2000L);
                                }
                            }
                        });
                    }

                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            // Same restart as the draw listener, triggered by layout passes
                            // instead.
                            handler.removeCallbacksAndMessages((Object)null);
                            if (view.getVisibility() == 0) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        view.setVisibility(8);
                                    }
                                }, 2000L);
                            }

                        }
                    });
                    (new Handler()).postDelayed(new Runnable() {
                        // Posted on a separate Handler so the removeCallbacksAndMessages calls
                        // above cannot cancel it; the view is hidden after 5 seconds even if draws
                        // keep restarting the shorter timer.
                        public void run() {
                            if (view.getVisibility() == 0) {
                                view.setVisibility(8);
                            }

                        }
                    }, 5000L);
                }
            }

        }
    }

    private static void showSplashV24(Activity activity, String fileName) {
        // Posting to the decor view defers the show until that view's message queue runs it.
        activity.getWindow().getDecorView().post(new Runnable() {
            public void run() {
                SplashV23Manager.getInstance().show(activity, fileName);
            }
        });
    }

    static void showToast(Activity activity, String fileName) {
        // API 24 and 25 return here and skip all the toast handling below.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            showSplashV24(activity, fileName);
            return;
        }

        Drawable drawable = null;
        String fileNameTmp = calLogo(activity);

        BCoreLog.d("showLogo: " + fileName);

        // If the screen-specific asset opens and decodes, its name replaces fileName; otherwise
        // fileName is kept as given.
        if (!"".equals(fileNameTmp)) {
            try (InputStream is = activity.getAssets().open(fileNameTmp)) {
                drawable = Drawable.createFromResourceStream(activity.getResources(), null, is, fileNameTmp);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: " + fileNameTmp + ".png");
                // After a failed open, the log below names the caller's file, and fileName stays
                // unchanged.
                fileNameTmp = fileName;
            }

            if (drawable == null) {
                BCoreLog.d("showLogo: " + fileNameTmp + "the splash screen image does not exist");
            } else {
                fileName = fileNameTmp;
            }
        }

        // Loads whichever name won above; if this open fails, drawable keeps any value from the
        // first load.
        try (InputStream is = activity.getAssets().open(fileName)) {
            drawable = Drawable.createFromResourceStream(activity.getResources(), null, is, fileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }

        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
        } else {
            // The toast and its image view use the application context rather than the activity.
            Toast toast = new Toast(activity.getApplicationContext());
            ToastCompat toastCompat = new ToastCompat(activity.getApplicationContext(), toast);
            ImageView logo = new ImageView(activity.getApplicationContext());
            logo.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            logo.setImageDrawable(drawable);
            toastCompat.setView(logo);
            // 119 is Gravity.FILL, which stretches the toast on both axes with zero offsets.
            toastCompat.setGravity(119, 0, 0);
            toastCompat.setDuration(2000);

            // Adjust the toast's internal window flags so it can lay out over the whole screen.
            try {
                // mTN and mParams are private fields inside the platform Toast class; if they are
                // absent, the NoSuchFieldException catch below handles it.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field paramsField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                paramsField.setAccessible(true);
                Object tn = tnField.get(toast);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)paramsField.get(tn);
                // 256 is FLAG_LAYOUT_IN_SCREEN. It is added to the flags already in the
                // params. If the reflection fails, the toast is still shown without it, and
                // exceptions not caught here reach showLogo's catch.
                params.flags |= 256;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            BCoreLog.d("showLogo: start show");
            // 1024 is SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, which lets the image lay out beneath the
            // status bar area.
            toastCompat.getView().setSystemUiVisibility(1024);

            toastCompat.show();
        }

    }
}
