package com.elvano.h5sdklib.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.elvano.h5sdklib.imagepicker.bean.ImageItem;
import com.elvano.h5sdklib.imagepicker.ui.ImagesGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Picks images from the device (ImagesGridActivity), crops one to a square (ImageCropActivity) or
 * takes a photo with the camera app. One pick at a time: the listener of the last call gets the
 * result.
 */
public class AndroidImagePicker {
    /** the FileProvider of the manifest that hands the photo file to the camera app */
    public static final String PROVIDER_SUFFIX = ".fileprovider";

    private static AndroidImagePicker instance;

    private int selectLimit = 9;
    private boolean showCamera;
    private int cropSize;
    private String currentPhotoPath;
    private OnImagePickCompleteListener pickListener;
    private OnImageCropCompleteListener cropListener;

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }

    public interface OnImageCropCompleteListener {
        /**
         * @param ratio the scale from the picked image's square to the bitmap
         */
        void onImageCropComplete(Bitmap bitmap, float ratio);
    }

    private AndroidImagePicker() {
    }

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** the grid picks one image to crop instead of several */
    public boolean isCropMode() {
        return cropListener != null;
    }

    public int getCropSize() {
        return cropSize;
    }

    public void pickMulti(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        this.showCamera = showCamera;
        this.pickListener = listener;
        this.cropListener = null;
        activity.startActivity(new Intent(activity, ImagesGridActivity.class));
    }

    public void pickAndCrop(Activity activity, boolean showCamera, int cropSize, OnImageCropCompleteListener listener) {
        this.showCamera = showCamera;
        this.cropSize = cropSize;
        this.cropListener = listener;
        this.pickListener = null;
        activity.startActivity(new Intent(activity, ImagesGridActivity.class));
    }

    public void notifyImagePickComplete(List<ImageItem> items) {
        if (pickListener != null) {
            pickListener.onImagePickComplete(items);
        }
    }

    public void notifyImageCropComplete(Bitmap bitmap, float ratio) {
        if (cropListener != null) {
            cropListener.onImageCropComplete(bitmap, ratio);
        }
    }

    /**
     * Asks the camera app for a photo into a new file of the app's pictures directory; the result
     * comes to activity.onActivityResult(requestCode) and the file is getCurrentPhotoPath().
     * Nothing happens when no camera app is installed.
     */
    public void takePicture(Activity activity, int requestCode) throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("no pictures directory");
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        currentPhotoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + PROVIDER_SUFFIX, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /**
     * Lets the media scanner add the file to the device's gallery.
     */
    public static void galleryAddPic(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Forgets the listeners of the last pick.
     */
    public void onDestroy() {
        pickListener = null;
        cropListener = null;
    }
}
