/*
 * Shows bottom popups that let the user take a photo or pick images through PictureSelector, shows
 * a centered popup asking the user to accept the user agreement and privacy policy, and sends a
 * new avatar URL to the server. Each show method inflates a layout, stores a new PopupWindow in
 * the shared pop field and shows it. It then wires one click listener to the buttons, which starts
 * PictureSelector or calls the caller back and closes the popup through closePopupWindow. Picked
 * images go to the fragment or activity that was passed in, under the request code given, not to
 * this class. updateHeadImg posts without blocking and reports the outcome by toast and an
 * optional HttpResult callback.
 */
package com.example.myzce.library.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.ui.guide.GuideActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageSelectorUtils {

    /**
     * Holds only the popup shown most recently by any of the three show methods. Each show
     * replaces it, and closePopupWindow dismisses and clears it, so one instance handles one popup
     * at a time.
     */
    private PopupWindow pop;

    public ImageSelectorUtils() {
    }
    /**
     * Outcome callback for updateHeadImg. OnSuccess fires when the server returns code 0. OnFail
     * fires for a missing body, a non-zero code or a transport failure.
     */
    public interface HttpResult {
        void OnFail();
        void OnSuccess();
    }

    /**
     * Called when the user backs out of the image popup with the cancel button, and in the
     * Activity variant also with the root area, so the caller can react to no image being chosen.
     */
    public interface CancelUpdateFile {
        void Cancel();
    }

    /**
     *
     * @param context
     * @param fragment
     * @param isCrop      是否 裁剪
     * @param chooseCount 最大选择数量
     * @param requestCode  requestcode
     * @param cancelUpdateFile
     */
    public void showPop(Context context, Fragment fragment, boolean isCrop, int chooseCount, int requestCode, final CancelUpdateFile cancelUpdateFile){
        // A request code of 0 means use the library default. Passing 0 makes results arrive under
        // PictureConfig.CHOOSE_REQUEST, while passing 5 keeps 5. The fragment's result handler
        // must check for the same code.
        if(requestCode == 0){
            requestCode = PictureConfig.CHOOSE_REQUEST;
        }
        // Inflated without a parent, so the popup's size comes from the MATCH_PARENT width and
        // WRAP_CONTENT height given to the PopupWindow below.
        View view=View.inflate(context, R.layout.pic_pop_up_dialog,null);
        TextView tv_album=(TextView)view.findViewById(R.id.tv_album);
        TextView tv_camera=(TextView)view.findViewById(R.id.tv_camera);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);


        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置pop获取焦点，如果为false点击返回按钮会退出当前Activity，如果pop中有Edit/ text等组件，这里必须设置为true
        pop.setOutsideTouchable(false);
        // Not focusable in this variant, unlike the Activity variant. With outside touches also
        // off, this code closes the popup only after one of its three buttons is clicked.
        pop.setFocusable(false);
        // 设置pop关闭监听，用于改变背景透明度
        WindowManager.LayoutParams params=AppConfig.getMainActivity().getWindow().getAttributes();
        params.alpha=1f;
        AppConfig.getMainActivity().getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params=AppConfig.getMainActivity().getWindow().getAttributes();
                params.alpha=1f;
                AppConfig.getMainActivity().getWindow().setAttributes(params);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // Anchored to the decor view of the main activity from AppConfig rather than to anything
        // from the fragment, so that activity's window must be attached when this runs.
        pop.showAtLocation(AppConfig.getMainActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);  //需要指定Gravity，默认情况是center.

        // Copied into a variable that is never reassigned so the anonymous listener can capture
        // it. requestCode was reassigned above, so it cannot be captured.
        int finalRequestCode = requestCode;
        View.OnClickListener itemsOnClick = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Every branch falls through to closePopupWindow after the switch, so any button
                // both performs its action and closes the popup.
                switch (v.getId()) {

                    case R.id.tv_camera:
                        // Camera capture is bound to the fragment, so the fragment receives the
                        // result. Cropping happens only when isCrop is true, with a 1:1 frame and
                        // a circular dim layer.
                        PictureSelector.create(fragment)
                                .openCamera(PictureMimeType.ofImage()) // 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                                .previewImage(true) // 是否可预览图片 true or false
                                .isCamera(true) // 是否显示拍照按钮 true or false
                                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                                .enableCrop(isCrop)// 是否裁剪 true or false
                                .compress(true)// 是否压缩 true or false
                                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .circleDimmedLayer(true)// 是否圆形裁剪
                                .forResult(finalRequestCode);
                        break;
                    case R.id.tv_album:
                        // Opens the gallery in multiple-selection mode, allowing between 1 and
                        // chooseCount images in a four-column grid. With chooseCount 1 the user
                        // picks exactly one. Crop and compression settings match the camera
                        // branch.
                        PictureSelector.create(fragment)
                                .openGallery(PictureMimeType.ofImage())// 全部 ofAll()、图片 ofImage()、视频 ofVideo()、音频 ofAudio()
                                .maxSelectNum(chooseCount)// 最大图片可选数
                                .minSelectNum(1)// 最小图片可选数
                                .imageSpanCount(4)// 每行显示个数 int
                                .previewImage(true)// 是否可预览图片 true or false
                                .isCamera(true)// 是否显示拍照按钮 true or false
                                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                                .enableCrop(isCrop)// 是否裁剪 true or false
                                .compress(true)// 是否压缩 true or false
                                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .circleDimmedLayer(true)// 是否圆形裁剪
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(finalRequestCode);
                        break;
                    case R.id.tv_cancel:
                        // The cancel callback is optional. The popup closes after the switch
                        // whether or not one was given.
                        if(cancelUpdateFile != null){
                            cancelUpdateFile.Cancel();
                        }
                        break;
                }

                closePopupWindow();
            }

        };
        tv_album.setOnClickListener(itemsOnClick);
        tv_camera.setOnClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(itemsOnClick);
    }

    /**
     *
     * @param context
     * @param activity
     * @param isCrop      是否 裁剪
     * @param chooseCount 最大选择数量
     * @param requestCode  requestcode
     * @param cancelUpdateFile
     */
    public void showPop(Context context, Activity activity, boolean isCrop, int chooseCount, int requestCode, final CancelUpdateFile cancelUpdateFile){
        // Same default as the Fragment variant: 0 becomes PictureConfig.CHOOSE_REQUEST.
        if(requestCode == 0){
            requestCode = PictureConfig.CHOOSE_REQUEST;
        }
        View view=View.inflate(context, R.layout.pic_pop_up_dialog,null);
        TextView tv_album=(TextView)view.findViewById(R.id.tv_album);
        TextView tv_camera=(TextView)view.findViewById(R.id.tv_camera);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        // The layout root also gets the click listener below, so a tap on the popup outside the
        // three buttons counts as cancel.
        RelativeLayout rl_root = (RelativeLayout)view.findViewById(R.id.pop_root);


        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 设置pop透明效果
        pop.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 设置pop获取焦点，如果为false点击返回按钮会退出当前Activity，如果pop中有Editor/text等组件，这里必须设置为true
        pop.setOutsideTouchable(false);
        // Focusable here, so the back key goes to the popup and dismisses it. That path fires the
        // dismiss listener but not cancelUpdateFile.Cancel, and it leaves pop pointing at the
        // hidden popup.
        pop.setFocusable(true);
        // 设置pop关闭监听，用于改变背景透明度
        WindowManager.LayoutParams params=AppConfig.getMainActivity().getWindow().getAttributes();
        params.alpha=1f;
        AppConfig.getMainActivity().getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params=AppConfig.getMainActivity().getWindow().getAttributes();
                params.alpha=1f;
                AppConfig.getMainActivity().getWindow().setAttributes(params);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // Unlike the Fragment variant, this anchors to the passed activity's decor view, while the
        // alpha handling above still targets the main activity from AppConfig.
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);  //需要指定Gravity，默认情况是center.

        int finalRequestCode = requestCode;
        View.OnClickListener itemsOnClick = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Here each branch closes the popup itself, and the default branch closes it for
                // any other id, so every handled click leaves the popup closed.
                switch (v.getId()) {

                    case R.id.pop_root:
                    case R.id.tv_cancel:
                        if(cancelUpdateFile != null){
                            cancelUpdateFile.Cancel();
                        }
                        closePopupWindow();
                        break;
                    case R.id.tv_camera:
                        // Bound to the activity, which receives the captured image under
                        // finalRequestCode.
                        PictureSelector.create(activity)
                                .openCamera(PictureMimeType.ofImage()) // 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                                .previewImage(true)                 // 是否可预览图片 true or false
                                .isCamera(true)                     // 是否显示拍照按钮 true or false
                                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                                .enableCrop(isCrop)                 // 是否裁剪 true or false
                                .compress(true)                    // 是否压缩 true or false
                                .withAspectRatio(1, 1)             // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .circleDimmedLayer(true)           // 是否圆形裁剪
                                .forResult(finalRequestCode);
                        closePopupWindow();
                        break;
                    case R.id.tv_album:
                        // Selection is multiple, between 1 and chooseCount images, with the same
                        // crop and compression settings as the camera branch. This variant also
                        // passes a Glide image engine.
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .maxSelectNum(chooseCount)         // 最大图片可选数
                                .minSelectNum(1)                    // 最小图片可选数
                                .imageSpanCount(4)                  // 每行显示个数 int
                                .previewImage(true)                 // 是否可预览图片 true or false
                                .isCamera(true)                     // 是否显示拍照按钮 true or false
                                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                                .enableCrop(isCrop)                 // 是否裁剪 true or false
                                .compress(true)                    // 是否压缩 true or false
                                .withAspectRatio(1, 1)             // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .circleDimmedLayer(true)            // 是否圆形裁剪
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(finalRequestCode);
                        closePopupWindow();
                        break;
                    default:
                        closePopupWindow();
                        break;
                }

            }

        };
        tv_album.setOnClickListener(itemsOnClick);
        tv_camera.setOnClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(itemsOnClick);
        rl_root.setOnClickListener(itemsOnClick);
    }

    /**
     * 提示用户信息
     * @param context
     * @param activity
     * @param privacyListener
     */
    public void showPrivacyDialog(Context context, Activity activity,
                                  GuideActivity.PrivacyListener privacyListener){
        View view = View.inflate(context, R.layout.privacy_dailog,null);

        //不同意
        RelativeLayout disagreement_rl=(RelativeLayout)view.findViewById(R.id.disagreement);
        RelativeLayout agreement_rl=(RelativeLayout)view.findViewById(R.id.agreement);

        TextView contentDes1 =(TextView)view.findViewById(R.id.content_des1);
        // The two link ranges are fixed character offsets into R.string.privacy_content_des1,
        // [4,10) and [11,17), so each covers six characters. Any edit or translation of that
        // string must keep the two titles at those positions. A string shorter than 17 characters
        // makes setSpan throw.
        SpannableStringBuilder clearSpan = new SpannableStringBuilder();
        clearSpan.append(context.getString(R.string.privacy_content_des1));
        //《用户协议》
        ClickableSpan agreementClickablSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page in the in-app web activity, passing 1 here and 0 for
                // the privacy page.
                AppRoutingTable.startEsWebActivity(activity,AppConstant.AgreementUrl,1);
            }
        };
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end extend that span. The
        // builder is not edited after this, so the flag only matters if later appends are added.
        clearSpan.setSpan(agreementClickablSpan , 4 , 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        clearSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0B99C3")), 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //《隐私政策》
        ClickableSpan privacyClickablSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppRoutingTable.startEsWebActivity(activity,AppConstant.PrivacyUrl,0);
            }
        };
        clearSpan.setSpan(privacyClickablSpan , 11 , 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        clearSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0B99C3")), 11, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentDes1.setText(clearSpan);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the colored ranges
        // would not respond. The transparent highlight hides the default background shown on tap.
        contentDes1.setMovementMethod(LinkMovementMethod.getInstance());
        contentDes1.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

        // MATCH_PARENT for both sizes makes this popup cover the whole window, unlike the bottom
        // image popups.
        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 设置pop获取焦点，如果为false点击返回按钮会退出当前Activity，如果pop中有Editor/text等组件，这里必须设置为true
        pop.setOutsideTouchable(false);
        // Being focusable, the popup can be dismissed with the back key. That runs the dismiss
        // listener but calls neither privacyListener method.
        pop.setFocusable(true);
        // 设置pop关闭监听，用于改变背景透明度
        WindowManager.LayoutParams params=activity.getWindow().getAttributes();
        params.alpha=1f;
        activity.getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params=activity.getWindow().getAttributes();
                params.alpha=1f;
                activity.getWindow().setAttributes(params);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);  //需要指定Gravity，默认情况是center.

        View.OnClickListener itemsOnClick = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // privacyListener is called without a null check, so callers must pass one. A
                // click on either area closes the popup after the listener runs.
                switch (v.getId()) {
                    case R.id.disagreement:
                        privacyListener.disagreement();
                        break;
                    case R.id.agreement:
                        privacyListener.agreement();
                        break;
                }
                closePopupWindow();
            }

        };
        disagreement_rl.setOnClickListener(itemsOnClick);
        agreement_rl.setOnClickListener(itemsOnClick);

    }

    /**
     * Dismisses and forgets the current popup. It does nothing when pop is null or already hidden,
     * so a second call has no further effect.
     */
    private void closePopupWindow(){
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 修改头像
     * @param HeadImgUrl
     * @param mImageView
     * @param handle
     */
    public void updateHeadImg(Activity activity, String HeadImgUrl , ImageView mImageView, HttpResult handle) {

        // Reports one of three outcomes to the caller. A missing body or a non-zero code reports
        // failure with a message, code 0 reports success, and transport errors arrive in
        // onFailure.
        final Callback<RetCodeBeans> callback = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                // Retrofit gives a null body for non-2xx replies. This is reported as a failure
                // with the HTTP status code.
                if(response.body() == null){
                    // For example, a 500 reply shows the failure message with 500 appended.
                    String msg = "修改失败, 错误信息:" + response.code();
                    AppManager.getAppManager().showErrorToast(activity,"提示",msg);
                    if(handle != null){
                        handle.OnFail();
                    }
                    return;
                }

                // A body with a non-zero code is an application-level failure even though the HTTP
                // call succeeded, and the server's error text is shown.
                if(response.body().getCode() != 0){
                    String msg = "修改失败, 错误信息:" + response.body().getErrorMsg();
                    AppManager.getAppManager().showErrorToast(activity,"提示",msg);
                    if(handle != null){
                        handle.OnFail();
                    }
                }else{
                    Log.i("refreshInfo","修改成功 ");
                    // Success is also shown through the showErrorToast helper, here with a success
                    // message.
                    AppManager.getAppManager().showErrorToast(activity,"提示","修改成功");

                    if(handle != null){
                        handle.OnSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                // Reached for network errors or a reply that cannot be converted to RetCodeBeans.
                // A null exception message is shown as the text null, because string concatenation
                // renders it that way.
                String msg = "修改失败, 错误信息:" + t.getMessage();
                AppManager.getAppManager().showErrorToast(activity,"提示",msg);

                if(handle != null){
                    handle.OnFail();
                }
            }
        };

        // The saved token is sent with a Bearer prefix together with the new image URL. The call
        // returns at once, and the outcome arrives later through callback.
        HttpInterface.getInstance().modHeadImg("Bearer "+ EsSPHelper.getToken(),HeadImgUrl,callback);
    }

}
