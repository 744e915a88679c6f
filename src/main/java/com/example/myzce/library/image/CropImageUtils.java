/*
 * Shows a bottom popup offering album or camera, and later receives the activity results for the
 * picked image, the camera photo and the crop. The Uri of a picked image goes to UCrop directly,
 * while a camera photo is first written as JPEG to camera.jpg in the cache and then cropped. Crops
 * go to crop.jpg in the cache and are decoded into a bitmap for the callback saved by showPop, so
 * showPop must run before the results arrive. Both cache files are reused, so each new pick
 * overwrites the last.
 */
package com.example.myzce.library.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.myzce.R;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picks a picture from the album (CHOOSE_PHOTO) or the camera (TAKE_PHOTO), crops it square with
 * UCrop (UCrop.REQUEST_CROP = 69) and hands the cropped bitmap to the callback. The activity
 * forwards those three results to onActivityResult.
 */
public class CropImageUtils {
    public static final int CHOOSE_PHOTO = 3;
    /**
     * Also used as the request code of the camera permission request.
     */
    public static final int TAKE_PHOTO = 4;

    private CropImagecCallBack mCallBack;
    private PopupWindow pop;

    public interface CropImagecCallBack {
        void setImageBitmap(Context context, Bitmap bitmap);
    }

    public CropImageUtils() {
    }

    public void showPop(final Activity activity, CropImagecCallBack callBack) {
        mCallBack = callBack;
        View view = View.inflate(activity, R.layout.pic_pop_up_dialog, null);
        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so that the popup takes touches and the back key can close it.
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_album) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, CHOOSE_PHOTO);
                } else if (id == R.id.tv_camera) {
                    if (!PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)) {
                        PermissionChecker.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                        // Returns before dismiss, so the popup stays open while the permission
                        // dialog shows; a later tap on camera, with the permission granted, opens
                        // the camera.
                        return;
                    }
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                }
                // Cancel and the root area fall through to here and only close the popup.
                pop.dismiss();
            }
        };
        view.findViewById(R.id.tv_album).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_camera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_root).setOnClickListener(itemsOnClick);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick, photo or crop, or one that returns no intent, is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == CHOOSE_PHOTO && data.getData() != null) {
                startCrop(activity, data.getData());
            } else if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
                // Without an output file the camera returns a small bitmap in "data".
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                File file = new File(activity.getCacheDir(), "camera.jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting, used before the image goes on to
                    // cropping.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                // UCrop gets a file Uri here, so the crop input is the cache copy rather than the
                // camera's own data.
                startCrop(activity, Uri.fromFile(file));
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri output = UCrop.getOutput(data);
                // If the decode fails, the callback is not called.
                Bitmap bitmap = BitmapFactory.decodeFile(output.getPath());
                if (bitmap != null && mCallBack != null) {
                    mCallBack.setImageBitmap(activity, bitmap);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null crop output, ends here and the callback is skipped.
            e.printStackTrace();
        }
    }

    private void startCrop(Activity activity, Uri source) {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop.jpg"));
        // withAspectRatio(1, 1) fixes the crop frame to a square.
        UCrop.of(source, destination).withAspectRatio(1, 1).start(activity, UCrop.REQUEST_CROP);
    }
}
