/*
 * Downloads a remote image on a background thread, re-encodes it as WebP into a fixed file under
 * the app's files directory, and reads local images back for display. imageDownload decodes the
 * URL stream to a Bitmap, hands it to saveFile, and only then posts code 3 to the Handler stored
 * by setHandle, so setHandle must be called before a download completes. getFilesPath picks the
 * base directory that saveFile writes under.
 */
package com.example.myzce.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 文件 下载 存储 读取 逻辑层
 */
public class FileStorage {

    /**
     * Message code posted to the Handler after a successful save; the receiver has to match on
     * this value.
     */
    private static final int GUIDE_OPEN_IMG_DOWNLOAD = 3;

    /**
     * Static, so every instance shares one Handler and the last setHandle call wins.
     */
    private static Handler handler;

    public void setHandle(Handler handler) {
        this.handler = handler;
    }


    /**
     * 网络图片 下载 逻辑
     * @param context
     * @param imgUrl
     */
    public void imageDownload(final Context context,final String imgUrl) {
        // The caller returns at once and learns of success only through the Handler message.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        URL url = null;

                        try {
                            url = new URL(imgUrl);
                            InputStream inputStream = url.openStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // decodeStream returns null instead of throwing for undecodable data;
                            // raising an IOException here sends it down the same log path and
                            // skips the save and the message.
                            if (bitmap == null) {
                                inputStream.close();
                                throw new IOException("Image decoding failed");
                            }
                            saveFile(context, bitmap);
                            // Sent after saveFile returns. saveFile rethrows its IOException,
                            // so this does not fire when the write failed.
                            FileStorage.handler.sendEmptyMessage(GUIDE_OPEN_IMG_DOWNLOAD);
                            inputStream.close();
                        } catch (IOException e) {
                            Log.i("FileStorage", "下载失败：" + e);
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    /**
     * 保存引导页 网络图片
     * @param context
     * @throws IOException
     */
    private static void saveFile(Context context,Bitmap bitmap) throws IOException {

            File file = null;
        try {
            file = new File(getFilesPath(context) + "/OpenImg/");
            if (!file.exists()) {
                file.mkdir();
            }
            // Fixed file name, so each download overwrites the previous image.
            File imgFile = new File(getFilesPath(context) + "/OpenImg/OpenImg.webp");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            try {
                bitmap.compress(Bitmap.CompressFormat.WEBP,100,bos);
                bos.flush();
            } finally {
                bos.close();
            }
            Log.i("FileStorage","AppStyle图片保存成功!");
            } catch (IOException e) {
            Log.i("FileStorage","AppStyle图片保存失败" + e);
            e.printStackTrace();
            // Rethrown so that imageDownload's catch runs and the Handler message is skipped.
            throw e;
        }

    }

    //设置图片
    public static void setImageBitmap(String path, RelativeLayout layout){
        // createFromPath gives null for a missing or undecodable file, and then the background is
        // left unchanged.
        Drawable drawable = Drawable.createFromPath(path);
        if (drawable != null) {
            layout.setBackground(drawable);
            Log.d("FileStorage", "图片读取成功");
        } else {
            Log.d("FileStorage", "图片读取失败");
        }
    }


    /**
     * 加载本地图片
     * @param url
     * @return bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        // A null path gives null, the same result as a missing file.
        if (url != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 文件访问源
     * @param context
     */
    public static String getFilesPath(Context context) {
        String cachePath;
        // External app storage is used if it is mounted or if it is built in rather than
        // removable; only a removable card that is not mounted falls back to internal getFilesDir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

}
