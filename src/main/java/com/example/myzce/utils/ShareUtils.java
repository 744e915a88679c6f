/*
 * Builds Umeng share actions whose panel offers only the WEIXIN and WEIXIN_CIRCLE targets. The two
 * web variants wrap a link with a title, a description and a thumbnail taken from a URL or a
 * drawable resource id, and they open the panel at once. The bitmap variant returns the prepared
 * ShareAction without opening it, so the caller has to call open(). Every variant casts the
 * Context to Activity.
 */
package com.example.myzce.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

	/**
	 * 自定义网页分享的工具类（供外面调用）
	 */
	public static void showSharePanel(final Context context, String url, String thumbUrl, String title, String desc, UMShareListener umShareListener) {
		UMImage image = new UMImage(context, thumbUrl);// 封面图片
		final UMWeb web = new UMWeb(url);// 连接地址
		web.setTitle(title);// 标题
		web.setThumb(image);// 缩略图
		web.setDescription(desc);// 描述
		// The cast throws ClassCastException if the context is not an Activity, such as an
		// application context.
		new ShareAction((Activity) context).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
	}



	/**
	 * 自定义网页分享的工具类（供外面调用）
	 */
	public static void showSharePanel(final Context context, String url, int thumbResId, String title, String desc, UMShareListener umShareListener) {
		UMImage image = new UMImage(context, thumbResId);// 封面图片
		final UMWeb web = new UMWeb(url);// 连接地址
		web.setTitle(title);// 标题
		web.setThumb(image);// 缩略图
		web.setDescription(desc);// 描述
		new ShareAction((Activity) context).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
	}

	/**
	 * 自定义图片分享的工具类（供外面调用），返回的ShareAction需由调用方打开
	 */
	public static ShareAction showSharePanel(final Context context, Bitmap bitmap, int thumbResId, UMShareListener umShareListener) {
		UMImage thumb = new UMImage(context, thumbResId);// 封面图片
		UMImage image = new UMImage(context, bitmap);
		// The resource image is attached as the preview for the full bitmap.
		image.setThumb(thumb);// 缩略图
		ShareAction shareAction = new ShareAction((Activity) context).withMedia(image).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener);
		return shareAction;
	}



}
