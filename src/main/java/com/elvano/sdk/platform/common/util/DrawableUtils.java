/*
 * Builds Android drawables for SDK views from files in the app's assets or from plain colors, and
 * wraps them in StateListDrawable selectors. The asset loaders (plain, scaled, nine-patch) each
 * produce a single drawable. The create* methods feed those drawables, or ColorDrawables, into
 * createStateDrawable, which fixes the order of the state entries. A StateListDrawable shows the
 * first entry whose state set matches the view's current state, so the order in which states are
 * added decides which drawable wins when several states are true at once. Every method is static
 * and no state is kept between calls.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.elvano.sdk.platform.common.shape.RoundDrawable;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {
    /**
     * 从Assets读取Drawable
     * 
     * @param name
     *            文件名称
     * @return 失败返回null
     */
    public static Drawable loadDrawableFromAssets(Context context, String name) {
        // Stays null when the asset cannot be opened or read, so callers must handle a null
        // result; createStateDrawableFromAssets passes such nulls on and createStateDrawable then
        // leaves that state out.
        Drawable drawable = null;
        try {
            InputStream inputStream = context.getAssets().open(name);
            Resources res = context.getResources();
            drawable = Drawable.createFromResourceStream(res, null, inputStream,
                                                         name);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 根据指定宽度缩放Drawable高度放宽比例不变
     */
    public static Drawable loadScaledDrawableByWidth(Context context,
                                                     String name, float width)
                                                                              throws IOException {
        // Passing -1 as the height tells loadScaledDrawable to derive the height scale from the
        // width, keeping the aspect ratio; for example a 200x100 asset asked for width 100 becomes
        // 100x50.
        return loadScaledDrawable(context, name, width, -1);
    }

    /**
     * Scale the drawable
     * 
     * @param name
     *            图片在Asset文件名称
     * @param newWidth
     *            新宽度
     * @param newHeight
     *            新高度
     */
    public static Drawable loadScaledDrawable(Context context, String name,
                                              float newWidth, float newHeight)
                                                                              throws IOException {
        // The asset is decoded at full size first and only then scaled, so memory use during the
        // call follows the original image size, not the target size.
        InputStream input = context.getAssets().open(name);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleHeight = 0;
        // -1 is the sentinel for keeping the aspect ratio, and any other height, including 0, is
        // used as an absolute target. In the -1 branch, height / width * newWidth / height reduces
        // to newWidth / width; for a 200x100 image with newWidth 100 it gives 100/200*100/100 =
        // 0.5, the same as scaleWidth.
        if (newHeight == -1) {
            // 计算缩放率，新尺寸除原始尺寸
            scaleHeight = (float) height / width * newWidth / height;
        } else {
            // 计算缩放率，新尺寸除原始尺寸
            scaleHeight = newHeight / height;
        }
        // Each scale is the target size over the source size; for example newWidth 150 on a
        // 300-pixel-wide image gives 0.5.
        float scaleWidth = newWidth / width;
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The matrix is applied to the whole source rectangle with filtering on, so the result is
        // about width*scaleWidth by height*scaleHeight pixels, rounded by the platform.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                                           true);
        input.close();
        // The drawable is built with the context's resources so the bitmap is drawn for that
        // context's display density.
        return new BitmapDrawable(context.getResources(), newbm);
    }

    /**
     * @param normalColor
     *            普通状态
     * @param pressedColor
     *            按下状态
     */
    public static StateListDrawable createColorStateDrawable(int normalColor,
                                                             int pressedColor) {
        // Passing -1 for focused and disabled leaves those states out, so the result holds only
        // pressed and normal entries.
        return createColorStateDrawable(normalColor, pressedColor, -1, -1);
    }

    /**
     * A color of -1 means no drawable for that state; because -1 as an int is also 0xFFFFFFFF,
     * opaque white cannot be given through these parameters.
     */
    public static StateListDrawable createColorStateDrawable(int normalColor,
                                                             int pressedColor,
                                                             int focusedColor,
                                                             int disabledColor) {
        Drawable normalDrawable = normalColor != -1 ? new ColorDrawable(
                                                                        normalColor)
                : null;
        Drawable pressedDrawable = pressedColor != -1 ? new ColorDrawable(
                                                                          pressedColor)
                : null;
        Drawable focusedDrawable = focusedColor != -1 ? new ColorDrawable(
                                                                          focusedColor)
                : null;
        Drawable disabledDrawable = disabledColor != -1 ? new ColorDrawable(
                                                                            disabledColor)
                : null;
        // Null drawables are skipped there, so only the states given a color appear in the
        // selector.
        return createStateDrawable(normalDrawable, pressedDrawable,
                                   focusedDrawable, disabledDrawable);
    }

    /**
     * Only an enabled-state entry holding a RoundDrawable of the given color and size is added, so
     * a view that is not enabled matches no entry.
     */
    public static StateListDrawable createBoxStateDrawable(Context context,
                                                           String normalFile,
                                                           int backgroundColor,
                                                           int width, int height) {
        int[] enableState = { android.R.attr.state_enabled };
        StateListDrawable drawables = new StateListDrawable();
        drawables.addState(enableState, new RoundDrawable(backgroundColor,
                width, height));
        return drawables;
    }

    public static StateListDrawable createStateDrawableFromAssets(Context context,
                                                                  String nomal,
                                                                  String pressed) {
        // Empty strings for focused and disabled make the five-argument overload skip loading
        // those states.
        return createStateDrawableFromAssets(context, nomal, pressed, "", "");
    }

    /**
     * Both images are scaled to width by height, and a height of -1 keeps each image's aspect
     * ratio instead. An IOException from a missing or unreadable asset goes to the caller, and no
     * selector is returned then.
     */
    public static StateListDrawable createCheckableDrawable(Context context,
                                                            String checkedFile,
                                                            String uncheckedFile,
                                                            int width, int height)
                                                                                  throws IOException {
        Drawable checkedDrawable = loadScaledDrawable(context, checkedFile,
                                                      width, height);
        Drawable uncheckedDrawable = loadScaledDrawable(context, uncheckedFile,
                                                        width, height);
        StateListDrawable drawables = new StateListDrawable();
        // The checked entry is added first, and the negated state_checked entry matches every
        // unchecked view, so exactly one of the two applies at any time.
        drawables.addState(new int[] { android.R.attr.state_checked },
                           checkedDrawable);
        drawables.addState(new int[] { -android.R.attr.state_checked },
                           uncheckedDrawable);
        return drawables;
    }

    public static StateListDrawable createStateDrawableFromAssets(Context context,
                                                                  String normal,
                                                                  String pressed,
                                                                  String focued,
                                                                  String disabled) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the state; a name that
        // fails to load also yields null and is skipped the same way.
        Drawable normalDrawable = !TextUtils.isEmpty(normal) ? DrawableUtils.loadDrawableFromAssets(context,
                                                                                    normal)
                : null;
        Drawable pressedDrawable = !TextUtils.isEmpty(pressed) ? DrawableUtils.loadDrawableFromAssets(context,
                                                                                     pressed)
                : null;
        Drawable focusedDrawable = !TextUtils.isEmpty(focued) ? DrawableUtils.loadDrawableFromAssets(context,
                                                                                     focued)
                : null;
        Drawable disabledDrawable = !TextUtils.isEmpty(disabled) ? DrawableUtils.loadDrawableFromAssets(context,
                                                                                       disabled)
                : null;
        return createStateDrawable(normalDrawable, pressedDrawable,
                                   focusedDrawable, disabledDrawable);
    }

    public static StateListDrawable createStateDrawable(Drawable normal,
                                                        Drawable pressed) {
        return createStateDrawable(normal, pressed, null, null);
    }

    /**
     * Entries are added in priority order: focused, pressed, disabled, then normal. Because the
     * first matching entry wins, a view that is both focused and pressed shows the focused
     * drawable. Any argument may be null, which leaves that state out; with all four null the
     * selector is empty.
     */
    public static StateListDrawable createStateDrawable(Drawable normal,
                                                        Drawable pressed,
                                                        Drawable focued,
                                                        Drawable disabled) {
        StateListDrawable drawables = new StateListDrawable();
        {
            if (focued != null) {
                drawables.addState(new int[] { android.R.attr.state_focused },
                                   focued);
            }
            if (pressed != null) {
                drawables.addState(new int[] { android.R.attr.state_pressed },
                                   pressed);
            }
            if (disabled != null) {
                // The negative attribute matches whenever the view is not enabled.
                drawables.addState(new int[] { -android.R.attr.state_enabled },
                                   disabled);
            }
            if (normal != null) {
                // An empty state set matches any state, so it acts as the fallback for whatever
                // the earlier entries did not catch and has to come after them.
                drawables.addState(new int[] {}, normal);
                drawables.addState(new int[] { android.R.attr.state_enabled },
                                   normal);
            }
        }
        return drawables;
    }

    /**
     * A pressedColor of -1 leaves the pressed state out, so only the normal GradientDrawable
     * entries remain.
     */
    public static StateListDrawable createStateDrawable(GradientDrawable normal,
                                                        int pressedColor) {
        return createStateDrawable(normal, pressedColor != -1 ? new ColorDrawable(pressedColor)
                : null, null, null);
    }

    /**
     * Same ordering as the Drawable overload; the compiler picks this overload when the first
     * argument's static type is GradientDrawable.
     */
    public static StateListDrawable createStateDrawable(GradientDrawable normal,
                                                        Drawable pressed,
                                                        Drawable focued,
                                                        Drawable disabled) {
        StateListDrawable drawables = new StateListDrawable();
        {
            if (focued != null) {
                drawables.addState(new int[] { android.R.attr.state_focused },
                                   focued);
            }
            if (pressed != null) {
                drawables.addState(new int[] { android.R.attr.state_pressed },
                                   pressed);
            }
            if (disabled != null) {
                drawables.addState(new int[] { -android.R.attr.state_enabled },
                                   disabled);
            }
            if (normal != null) {
                drawables.addState(new int[] {}, normal);
                drawables.addState(new int[] { android.R.attr.state_enabled },
                                   normal);
            }
        }
        return drawables;
    }

    /**
     * 从asset文件夹读取一张Nine Patch
     */
    public static Drawable loadNinePatchFromAssets(Context context, String path) {
        // Returns null when the asset is missing, cannot be decoded, or carries no nine-patch
        // chunk, because every exception is swallowed below.
        Drawable drawable = null;
        InputStream input = null;
        try {
            input = context.getAssets().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(input);
            // The chunk holds the stretch regions; an image without one fails the check below or
            // throws into the catch, and either way yields null.
            byte[] chunk = bmp.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                // An empty Rect gives zero padding, and the null argument leaves the source name
                // unset.
                drawable = new NinePatchDrawable(bmp, chunk, new Rect(), null);
            }
        } catch (Exception e) {
            // failures are ignored; whatever was loaded so far is returned
        } finally {
            // The finally block closes the stream on both the success path and the failure path.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * The selected entry comes before the normal fallback, so it wins while the view is selected;
     * either argument may be null.
     */
    public static StateListDrawable createSelectedStateDrawable(Drawable normal,
                                                                Drawable selected) {
        // 选中
        StateListDrawable drawables = new StateListDrawable();
        {
            if (selected != null) {
                drawables.addState(new int[] { android.R.attr.state_selected },
                                   selected);
            }
            if (normal != null) {
                drawables.addState(new int[] {}, normal);
                drawables.addState(new int[] { android.R.attr.state_enabled },
                                   normal);
            }
        }
        return drawables;
    }

    /**
     * Works like createStateDrawable with only pressed and normal given: a pressed view shows
     * pressed, and every other state falls back to normal.
     */
    public static StateListDrawable createPressedStateDrawable(Drawable normal,
                                                               Drawable pressed) {
        StateListDrawable drawables = new StateListDrawable();
        {
            if (pressed != null) {
                drawables.addState(new int[] { android.R.attr.state_pressed },
                                   pressed);
            }
            if (normal != null) {
                drawables.addState(new int[] {}, normal);
                drawables.addState(new int[] { android.R.attr.state_enabled },
                                   normal);
            }
        }
        return drawables;
    }
}
