/*
 * Builds web-page share messages and sends them through the WeChat SDK, to a chat or to Moments
 * depending on the timeline flag. shareToWechat records the target and scene in static fields and
 * logs an analytics event, then downloads the preview image through the app's Volley queue and
 * sends only when the image arrives, cropped square and scaled to a 150-pixel thumbnail.
 * shareAppToWeChat sends at once with the launcher icon as thumbnail. Each entry point creates and
 * registers its own SDK handle with the same app key.
 */
package com.bradalor.weekend.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.utils.BitmapUtils;
import com.bradalor.weekend.utils.LogUtils;
import com.bradalor.weekend.utils.PackageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * time_line true 朋友圈 false 会话
 */
public class ShareManager {

	public static final String WECHAT_APP_KEY = "WECHAT_APP_ID_PLACEHOLDER";
	private static final int THUMB_SIZE = 150;
	/**
	 * Set by shareToWechat and left in place afterwards, so later code can read which target and
	 * scene the most recent share used.
	 */
	public static long target_id;
	public static int target_type;
	public static boolean timeLine;

	public static void shareToWechat(final Activity activity, final String title, final String content, final String targetUrl, final String imageUrl, final boolean time_line, final int targetType, final long targetId) {
		target_id = targetId;
		target_type = targetType;
		timeLine = time_line;
		// Type 1 is logged as Activity and every other value as Album.
		LogUtils.d("share", String.format("%s-%s-%s", target_type == 1 ? "Activity" : "Album", timeLine ? "wxtimeline" : "wxsession", String.valueOf(target_id)));

		MobclickAgent.onEvent(activity, timeLine ? "share_to_wxtimeline" : "share_to_wxsession");
		final IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_KEY, true);
		api.registerApp(WECHAT_APP_KEY);
		try {
			// Volley decodes to at most 150x150 in ARGB_8888, and the trailing null is the error
			// listener, so a failed download sends nothing and reports nothing.
			WeekendClient.addToRequestQueue(new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					Bitmap loadedImage = bitmap;
					// A null bitmap likewise ends the share without sending.
					if (loadedImage != null) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = targetUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = title;
						msg.description = content;

						loadedImage = BitmapUtils.cropSquare(loadedImage, true);
						Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, THUMB_SIZE, THUMB_SIZE, true);
						// createScaledBitmap can return the same object when no scaling is needed,
						// so the source is recycled only when it is a different bitmap.
						if (null != loadedImage && thumbBmp != loadedImage) {
							loadedImage.recycle();
						}
						// Compresses the thumbnail at quality 30 into the bytes the message
						// carries.
						msg.thumbData = BitmapUtils.compressToByteArrayByQuality(thumbBmp, 30);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as this request's transaction
						// id.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
					}
				}
			}, THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888, null), "getsharePic");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void shareAppToWeChat(final Activity activity, final String title, final String content, final String targetUrl, final String imageUrl, final boolean timeLine, final int target_type) {

		// Uses different analytics event names from shareToWechat and leaves the static target
		// fields untouched.
		MobclickAgent.onEvent(activity, timeLine ? "share_wx_1" : "share_wx_0");
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_KEY, true);
		api.registerApp(WECHAT_APP_KEY);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap localBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
		if (null != localBitmap && thumbBmp != localBitmap) {
			localBitmap.recycle();
		}
		msg.thumbData = BitmapUtils.compressToByteArrayByQuality(thumbBmp, 30);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);

	}

	public static String getShareContent(){
		return "";
	}

	public static boolean isWechatSupport(Activity activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_KEY, true);
		api.registerApp(WECHAT_APP_KEY);

		// Both must hold: WeChat is installed and its version supports the SDK API.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	public static boolean isQQSupport(Activity activity) {
		// Checks only that the package is installed.
		return PackageUtils.isPackageAvailable(activity, "com.tencent.mobileqq");
	}

}
