/*
 * WebChromeClient that answers a page's file-input requests by launching a chooser that combines
 * gallery picking with camera capture, and then turns the activity result into the Uri the WebView
 * is waiting for. The openFileChooser overloads store a single-Uri callback under REQUEST_IMAGE,
 * and onShowFileChooser stores a Uri-array callback under REQUEST_FILE. startChooser launches with
 * that code, and the hosting activity must forward its onActivityResult to handleResult so the
 * stored callback is answered and cleared. cameraImagePath carries the capture file's path from
 * the launch to the result.
 */
package com.elvano.sdk.platform.module.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.file.UriPathUtils;
import com.elvano.sdk.platform.common.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebFileChooserClient extends WebChromeClient {

    private Activity activity;
    /**
     * Callback from the openFileChooser overloads, answered with one Uri or null under
     * REQUEST_IMAGE.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, answered with a one-element or empty array under
     * REQUEST_FILE.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Request codes passed to startActivityForResult; handleResult uses them to pick which
     * callback to answer, so they must stay distinct.
     */
    private final static int REQUEST_FILE = 2;
    private final static int REQUEST_IMAGE = 1;
    /**
     * Directory under the external storage root where camera captures are written.
     */
    private static final String PICTURE_DIR = "/Picture";
    /**
     * Path of the file the camera was last told to write. It is set on each image-chooser launch
     * and read back in handleResult when the result carries no data Uri; it stays null until an
     * image chooser has been launched.
     */
    private String cameraImagePath;

    public WebFileChooserClient(Activity activity) {
        this.activity = activity;
    }

    private void startChooser(int requestCode,String path){
        try {
            if (!PermissionUtils.checkCameraAndStoragePermission(activity)) {
                // Permission is requested and the page is answered at once with an empty result,
                // so its file input is released; no chooser is started, so the user has to pick
                // again after granting.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PermissionUtils.REQUEST_CAMERA);
                // REQUEST_FILE expects an empty array and REQUEST_IMAGE a null Uri; the catch
                // block and handleResult split the same way.
                if (requestCode == REQUEST_FILE) {
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{});
                    }
                } else {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                }
            } else {
                // 视频
               if (path.contains("video/*")) {
                    try {
                        // One explicit intent for each installed video-capture activity, pinned to
                        // its component, is added as an extra choice beside the GET_CONTENT video
                        // picker.
                        List<Intent> cameraIntentList = new ArrayList<Intent>();
                        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                        List<ResolveInfo> cameras = activity.getPackageManager().queryIntentActivities(videoCaptureIntent, 0);
                        for (ResolveInfo res : cameras) {
                            String packageName = res.activityInfo.packageName;
                            final Intent intent = new Intent(videoCaptureIntent);
                            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                            intent.setPackage(packageName);
                            cameraIntentList.add(intent);
                        }

                        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        galleryIntent.setType("video/*");

                        Intent chooserIntent = Intent.createChooser(galleryIntent, "Video Chooser");
                        // EXTRA_INITIAL_INTENTS adds the camera intents as extra entries in the
                        // chooser built around the gallery intent.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntentList.toArray(new Parcelable[0]));
                        activity.startActivityForResult(chooserIntent, requestCode);
                    } catch (Exception e) {
                        // Passed on so the outer catch answers the pending callback.
                        throw e;
                    }
                }else {
                    // Image branch: a path made of pic_ plus the current time in milliseconds and
                    // .jpg, under PICTURE_DIR, is chosen first, so the camera writes there and
                    // handleResult can find the file later.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = null;
                    File imageDir = new File(Environment.getExternalStorageDirectory() + PICTURE_DIR);
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    cameraImagePath = imageDir.getAbsolutePath() + "/pic_" + System.currentTimeMillis() + ".jpg";
                    // Below API 24, or when the app targets below 24, a plain file Uri is handed
                    // to the camera. Otherwise the file is created first and shared through
                    // FileProvider under the authority packageName + ".fileprovider". If that
                    // provider is not configured, getUriForFile throws and the outer catch answers
                    // the callback with an empty result.
                    if (Build.VERSION.SDK_INT < 24 || activity.getApplicationInfo().targetSdkVersion < 24 ) {
                        imageUri = Uri.fromFile(new File(cameraImagePath));
                    } else {
                        //24等于7.0 适配7.0
                        File tmpImage = new File(cameraImagePath);
                        if (!tmpImage.exists()) {
                            try {
                               // A failed or false create is only logged; the FileProvider Uri is
                               // still built for the path.
                               boolean result = tmpImage.createNewFile();
                               LogUtils.d("create result:"+result);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        imageUri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", tmpImage);
                    }
                    List<Intent> cameraIntentList = new ArrayList<Intent>();
                    List<ResolveInfo> cameras = activity.getPackageManager().queryIntentActivities(takePictureIntent, 0);
                    for (ResolveInfo res : cameras) {
                        String packageName = res.activityInfo.packageName;
                        final Intent intent = new Intent(takePictureIntent);
                        intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                        intent.setPackage(packageName);
                        // Each camera intent gets read-Uri permission and EXTRA_OUTPUT, so the
                        // capture is written to imageUri instead of coming back in the result
                        // intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        cameraIntentList.add(intent);
                    }
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    galleryIntent.setType("image/*");

                    Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntentList.toArray(new Parcelable[0]));
                    activity.startActivityForResult(chooserIntent, requestCode);
                }


            }
        }catch (Exception e){
            // Any failure while building or launching the chooser answers the pending callback
            // with an empty result and clears it, so the page's file input is not left waiting.
            e.printStackTrace();
            if (requestCode == REQUEST_FILE) {
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{});
                    uploadMessageArray = null;
                }
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }

    }

    /**
     * Turns the chooser result into the answer for the waiting callback. The data intent's Uri is
     * used first; when none came back but the result is OK and the intent's action is not
     * inline-data, the camera file at requestPath is used if it exists. Results for other request
     * codes, or with no waiting callback, are ignored.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // requestPath prefers an "imagePath" string extra on the result intent and falls back to
        // cameraImagePath.
        String requestPath;
        if (data != null) {
            requestPath = data.getStringExtra("imagePath");
            if (requestPath == null) {
                requestPath = cameraImagePath;
            }
        } else {
            requestPath = cameraImagePath;
        }
        if (requestCode == REQUEST_IMAGE) {
            if (uploadMessage == null) {
                return;
            }
            Uri result = null;
            // A cancelled result leaves result null, and the camera fallback below also needs
            // RESULT_OK, so a cancel answers null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            LogUtils.d("result:"+result);
            if (null != result) {
                String path = UriPathUtils.getPathFromUri(activity, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file://" + path);
                }

            }
            if (null == result && resultCode == Activity.RESULT_OK && (data == null || !("inline-data".equals(data.getAction())))) {
                if (requestPath != null) {
                    File file = new File(requestPath);
                    if (file.exists()) {
                        LogUtils.d("处理拍照请求");
                        result = Uri.parse("file://" + requestPath);
                    }
                }
            }
            long startTime = System.currentTimeMillis();
            // Answered and then cleared, so a later result cannot reach the same callback a second
            // time.
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            Log.e("test",String.valueOf(System.currentTimeMillis()-startTime));
        } else if (requestCode == REQUEST_FILE) {
            if (uploadMessageArray == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            // Same camera fallback as the image branch; this branch passes the data Uri on as
            // given, without rewriting it to a file path.
            if (null == result && resultCode == Activity.RESULT_OK  && (data == null || !("inline-data".equals(data.getAction())))) {
                if (requestPath != null) {
                    File file = new File(requestPath);
                    if (file.exists()) {
                        LogUtils.d("file exit & path:"+requestPath);
                        result = Uri.parse("file://" + requestPath);
                    }
                }
            }
            // Within handleResult the array callback gets a one-element array on success and an
            // empty array otherwise, never null.
            if (result != null) {
                LogUtils.d("imagePathCallback:"+result.getPath());
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                LogUtils.d("imagePathCallback:"+"null");
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }
            uploadMessageArray = null;
        }
    }

    /**
     * These overloads are not WebChromeClient overrides. Both store the single-Uri callback and
     * launch under REQUEST_IMAGE, and the second ignores its capture argument.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        this.uploadMessage = uploadMsg;
        startChooser(REQUEST_IMAGE, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.uploadMessage = uploadMsg;
        startChooser(REQUEST_IMAGE, acceptType);
    }


    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String acceptType = Arrays.toString(fileChooserParams.getAcceptTypes());
        this.uploadMessageArray = filePathCallback;
        startChooser(REQUEST_FILE, acceptType);
        return true;
    }
}
