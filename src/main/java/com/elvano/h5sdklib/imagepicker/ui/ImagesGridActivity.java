/*
 * Lists the device's image files from MediaStore in a grid, optionally preceded by a camera cell,
 * and returns the choice through the AndroidImagePicker singleton, whose crop mode decides the
 * flow. In multi mode taps toggle checks up to the select limit and OK passes a copy of the
 * checked list to the pick listener. In crop mode the OK button and check boxes are hidden, and a
 * tap opens ImageCropActivity, after whose OK this activity finishes as well. A camera photo is
 * either cropped or returned alone.
 */
package com.elvano.h5sdklib.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvano.h5sdklib.imagepicker.AndroidImagePicker;
import com.elvano.h5sdklib.imagepicker.ImgPickerR;
import com.elvano.h5sdklib.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's images, newest first, with a camera cell in front when asked. Several are checked
 * and confirmed with the OK button; in crop mode a tap takes one image to ImageCropActivity.
 */
public class ImagesGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request codes that tell camera results from crop results in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1433;
    private static final int REQUEST_CROP = 1434;

    private AndroidImagePicker picker;
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Checked items, matched by reference against entries of images, so toggling relies on the
     * adapter handing out those same objects.
     */
    private final List<ImageItem> selected = new ArrayList<>();
    private Button okButton;
    private GridAdapter adapter;
    private int coverSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = AndroidImagePicker.getInstance();
        setContentView(ImgPickerR.getLayoutIdentifier(this, ImgPickerR.Layout.IMAGE_GRID));
        // Thumbnail edge in px; decodeThumb downsamples only while the short side stays at least
        // this.
        coverSize = getResources().getDimensionPixelSize(ImgPickerR.getDimenIdentifier(this, ImgPickerR.Dimen.IMAGE_COVER_SIZE));
        ((TextView) findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.TV_TITLE_COUNT)))
                .setText(ImgPickerR.getStringIdentifier(this, ImgPickerR.StringKey.ALL_IMAGES));
        findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.BUTTON_BACKPRESS)).setOnClickListener(this);
        okButton = findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.BUTTON_OK));
        okButton.setOnClickListener(this);
        // Crop mode ends with a single tap, so there is nothing to confirm.
        okButton.setVisibility(picker.isCropMode() ? View.GONE : View.VISIBLE);
        loadImages();
        adapter = new GridAdapter();
        GridView gridView = findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.GRIDVIEW));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        updateOkButton();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file is gone or is not a regular file are dropped, so each path in images
            // existed at load time.
            if (path != null && new File(path).isFile()) {
                images.add(new ImageItem(path));
            }
        }
        cursor.close();
    }

    private void updateOkButton() {
        // The text is a format string filled with the checked count and the limit, e.g. 3 and 9;
        // the button stays disabled until something is checked.
        okButton.setText(getString(ImgPickerR.getStringIdentifier(this, ImgPickerR.StringKey.SELECT_COMPLETE),
                selected.size(), picker.getSelectLimit()));
        okButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera cell starts the camera app; with none installed takePicture just returns, and
        // an IOException only shows a toast.
        if (adapter.isCamera(position)) {
            try {
                picker.takePicture(this, REQUEST_CAMERA);
            } catch (IOException e) {
                Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ImageItem item = adapter.getItem(position);
        if (picker.isCropMode()) {
            startCrop(item.path);
        } else if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, getString(ImgPickerR.getStringIdentifier(this, ImgPickerR.StringKey.SELECT_LIMIT),
                    picker.getSelectLimit()), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            complete(selected);
        } else {
            finish();
        }
    }

    private void complete(List<ImageItem> items) {
        // A copy goes to the listener, so it does not share the activity's list.
        picker.notifyImagePickComplete(new ArrayList<>(items));
        finish();
    }

    private void startCrop(String path) {
        startActivityForResult(new Intent(this, ImageCropActivity.class).putExtra(ImageCropActivity.KEY_PATH, path), REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the grid open for another choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            String path = picker.getCurrentPhotoPath();
            // The photo is announced to the media scanner, but images is not reloaded, so the grid
            // itself does not show it.
            AndroidImagePicker.galleryAddPic(this, path);
            if (picker.isCropMode()) {
                startCrop(path);
            } else {
                // In multi mode the photo alone is the result; items checked before are left out.
                complete(Collections.singletonList(new ImageItem(path)));
            }
        } else if (requestCode == REQUEST_CROP) {
            // ImageCropActivity has already notified the crop listener before returning OK, so
            // only finishing is left.
            finish();
        }
    }

    private class GridAdapter extends BaseAdapter {
        /**
         * 1 when the camera cell is shown, shifting every image position by one, e.g. position 3
         * is images.get(2).
         */
        private int offset() {
            return picker.isShowCamera() ? 1 : 0;
        }

        boolean isCamera(int position) {
            return position < offset();
        }

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        @Override
        public ImageItem getItem(int position) {
            return isCamera(position) ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the camera cell and image cells from being recycled into each
            // other, which getView relies on when it returns a camera convertView unchanged.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCamera(position) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = ImagesGridActivity.this;
            if (isCamera(position)) {
                return convertView != null ? convertView : LayoutInflater.from(activity)
                        .inflate(ImgPickerR.getLayoutIdentifier(activity, ImgPickerR.Layout.GRID_ITEM_CAMERA), parent, false);
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(ImgPickerR.getLayoutIdentifier(activity, ImgPickerR.Layout.IMAGE_GRID_ITEM), parent, false);
            }
            ImageItem item = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(ImgPickerR.getIdIdentifier(activity, ImgPickerR.Id.IV_THUMB));
            // Thumbnails are decoded on the UI thread each time a cell is bound.
            thumb.setImageBitmap(decodeThumb(item.path));
            ((CheckBox) convertView.findViewById(ImgPickerR.getIdIdentifier(activity, ImgPickerR.Id.IV_THUMB_CHECK)))
                    .setChecked(selected.contains(item));
            convertView.findViewById(ImgPickerR.getIdIdentifier(activity, ImgPickerR.Id.THUMB_CHECK_PANEL))
                    .setVisibility(picker.isCropMode() ? View.GONE : View.VISIBLE);
            return convertView;
        }

        private android.graphics.Bitmap decodeThumb(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Same halving rule as the crop screen: 4000x3000 with coverSize 200 passes at 1500,
            // 750 and 375, then 187 fails, so inSampleSize is 8 and the thumbnail decodes at
            // 500x375.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= coverSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
