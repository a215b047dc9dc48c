package ixvetec.morning.good.tricore.com.goodmorningphotoframes.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.BitmapLoader;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;

/**
 * Crops the photo given as the "image-path" Uri. The button saves the part under the crop
 * rectangle to the cache dir and returns RESULT_OK with its "path"; back returns no result.
 * isCropped tells the caller whether that file was written, else it uses the original.
 */
public class CropImage extends Activity {
    public static boolean isCropped;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCropped = false;
        Uri imagePath = getIntent().getParcelableExtra("image-path");
        Bitmap bitmap = BitmapLoader.decodeFromUri(getApplicationContext(), imagePath);
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_crop_image);
        cropView = findViewById(R.id.crop_view);
        cropView.setImageBitmap(bitmap);
        findViewById(R.id.crop_save).setOnClickListener(v -> saveCrop());
    }

    private void saveCrop() {
        File file = new File(getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            isCropped = cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
