package com.example.myzce.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * File helpers for pictures.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The app's external files directory when storage is mounted or built in, else its internal
     * files directory.
     */
    public static String getFilesPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        }
        return context.getFilesDir().getPath();
    }

    /**
     * Downloads the picture on a worker thread and adds it to the phone's gallery. A failure is
     * only logged.
     */
    public static void savePicture(final String imageUrl, Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        Log.i(TAG, "not a picture: " + imageUrl);
                        return;
                    }
                    MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                            String.valueOf(System.currentTimeMillis()), imageUrl);
                } catch (Exception e) {
                    Log.i(TAG, "savePicture failed: " + imageUrl + " " + e);
                }
            }
        }).start();
    }
}
