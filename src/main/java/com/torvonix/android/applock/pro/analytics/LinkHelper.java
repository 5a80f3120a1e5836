/*
 * Builds and opens outbound links. It fills tracking and device parameters into URLs and starts
 * the browser or the in-app recommendation screen. appendTrackingParams rewrites query parameters
 * already present through UrlHelper.replaceQueryParam, while appendDeviceParams appends a fixed
 * parameter list. Both use the device UUID from DeviceUuid with a constant fallback, and
 * appendDeviceParams also reads the channel from AppUtils.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvonix.android.applock.pro.ui.recommend.RecommendActivity;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.DeviceUuid;
import com.torvonix.core.util.crypto.Encryptor;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class LinkHelper {
	
	private static Intent createViewIntent(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	private static String getUserId(Context context) {
		String uuid = DeviceUuid.get(context);
		// A null UUID is replaced by a constant, so callers always get a non-null id.
		return (uuid != null ? uuid : "000000000000000000000000000000");
	}
	
	/**
	 * Each parameter is rewritten only if its name already appears in the URL, in the order
	 * click_id, aid, mac_address, ip_address, uid. Because replaceQueryParam matches by substring,
	 * a pair such as said=1 also contains aid= and is replaced whole by aid=<android id>.
	 */
	public static String appendTrackingParams(Context context, String url) {
		if (url.contains("click_id=")) {
			url = UrlHelper.replaceQueryParam(url, "click_id=", getEncryptedUid(context));
		}
		
		if (url.contains("aid=")) {
			url = UrlHelper.replaceQueryParam(url, "aid=", AndroidVersion.getAndroidId(context));
		}

		if (url.contains("mac_address=")) {
			url = UrlHelper.replaceQueryParam(url, "mac_address=", AndroidVersion.getMacAddress(context));
		}

		if (url.contains("ip_address=")) {
			url = UrlHelper.replaceQueryParam(url, "ip_address=", AndroidVersion.getIpAddress());
		}
		
		if (url.contains("uid=")) {
			url = UrlHelper.replaceQueryParam(url, "uid=", getUserId(context));
		}
		
		return url;
	}

	/**
	 * Appends with no leading separator, so url must already end with ? or &. The result adds
	 * uuid, locale, channel and version in that order. The channel value joins getChannelResource
	 * and getChannel with a $ sign, and no value is URL-encoded.
	 */
	public static String appendDeviceParams(String url, Context context) {
		url += "uuid=" + getUserId(context)  
		  + "&locale=" + Locale.getDefault().toString()
		  + "&channel=" + AppUtils.getChannelResource(context) + "$" + AppUtils.getChannel(context);
		url += "&version=" + AndroidVersion.getAppVersion(context);
		return url;
	}
	
	/**
	 * Encrypts the user id through Encryptor under key_uid and appends _ver1; each of the three
	 * caught exceptions is logged and yields an empty string.
	 */
	private static String getEncryptedUid(Context context) {
		String encryptedUid = "";
		String uid = getUserId(context);
		try {
			encryptedUid = Encryptor.encrypt("key_uid", uid) + "_ver1";
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return encryptedUid;
	}
	
	public static void openRecommendedApp(Context context, String url) {
		Bundle args = new Bundle();
		
		args.putString("recommended_app_url", url);
		// The app name is passed as null, so only the URL is given to RecommendActivity.
		args.putString("recommended_app_name", null);
		
		ActivityLauncher.startActivity(context, RecommendActivity.class, args);
	}
	
	/**
	 * Tries the stock browser activity first. If that activity is not installed,
	 * ActivityNotFoundException leads to a second start with any ACTION_VIEW handler, which can
	 * itself throw if none exists.
	 */
	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent();
		try {
			intent = createViewIntent(url);
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = createViewIntent(url);
			context.startActivity(intent);
		}
	}
}
