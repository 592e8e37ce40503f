// Stand-in for ImageSelector (camera screen): "takes" a photo by writing a solid-colour JPEG into the cache dir and returns its path.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ISCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISCameraConfig config = (ISCameraConfig) getIntent().getSerializableExtra("config");
        boolean crop = config != null && config.needCrop;
        String path = takePicture(this, crop ? config.outputX : 640, crop ? config.outputY : 480);
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", path));
        }
        finish();
    }

    /** Writes a width x height solid-colour JPEG into the cache dir; returns its path or null. */
    static String takePicture(Context context, int width, int height) {
        long now = System.currentTimeMillis();
        File file = new File(context.getCacheDir(), "IMG_" + now + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{now % 360, 0.5f, 0.9f}));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
