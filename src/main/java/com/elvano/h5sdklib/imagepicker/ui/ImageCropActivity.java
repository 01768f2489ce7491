/*
 * Decodes the image at the path extra, downsampled by a power of two so its shorter side stays at
 * least cropSize, and shows it filling a screen-wide square. On OK it cuts the centre square,
 * scales it down to cropSize if larger, and hands it to AndroidImagePicker's crop listener before
 * finishing.
 */
package com.elvano.h5sdklib.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvano.h5sdklib.imagepicker.AndroidImagePicker;
import com.elvano.h5sdklib.imagepicker.ImgPickerR;

/**
 * Shows the picked image in a square frame (the centre square, as it will be kept); OK crops it to
 * at most cropSize px a side, "rechoose" goes back to the grid.
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {
    public static final String KEY_PATH = "path";

    private Bitmap bitmap;
    /**
     * Power-of-two downsampling factor used when decoding; kept so onClick can relate the square
     * back to the original image's pixels.
     */
    private int sampleSize = 1;
    private View okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImgPickerR.getLayoutIdentifier(this, ImgPickerR.Layout.ACTIVITY_CROP));
        int cropSize = AndroidImagePicker.getInstance().getCropSize();
        String path = getIntent().getStringExtra(KEY_PATH);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the factor while the short side would still reach cropSize after one more
        // halving; e.g. 4000x3000 with cropSize 600: the checks give 1500 and 750, then 375 fails,
        // so sampleSize is 4 and the bitmap is 1000x750.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= cropSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView imageView = findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.IV_PIC));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        imageView.getLayoutParams().width = imageView.getLayoutParams().height = Math.min(dm.widthPixels, dm.heightPixels);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        okButton = findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.BUTTON_PIC_OK));
        okButton.setOnClickListener(this);
        findViewById(ImgPickerR.getIdIdentifier(this, ImgPickerR.Id.BUTTON_PIC_RECHOOSE)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            int cropSize = AndroidImagePicker.getInstance().getCropSize();
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The offsets centre the square on the longer side: a 1000x750 bitmap gives side 750
            // starting at x 125, y 0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            if (side > cropSize) {
                square = Bitmap.createScaledBitmap(square, cropSize, cropSize, true);
            }
            // Ratio of output pixels to original pixels; in the example 600 / (750 * 4) = 0.2.
            AndroidImagePicker.getInstance().notifyImageCropComplete(square, (float) square.getWidth() / (side * sampleSize));
            // Only OK returns RESULT_OK, which makes the grid finish too; rechoose finishes with
            // the cancel result, so the grid stays open.
            setResult(RESULT_OK);
        }
        finish();
    }
}
