/*
 * Small string helpers that replace query parameter values in a URL and append an HTML bullet mark
 * to text.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;

public final class UrlHelper {
	
	/**
	 * Loads the string resource and passes it to appendMark.
	 */
	public static String getStringWithMark(Context context, int resource, boolean showMark) {
		return appendMark(context.getString(resource), showMark);
	}
	
	/**
	 * Replaces every query parameter that contains queryName with queryName + queryValue.
	 */
	public static String replaceQueryParam(String url, String queryName, String queryValue) {
		// With no ? the index is -1, so the whole URL is treated as the query and the prefix is
		// empty. Example: p?a=1&uid=x with uid= and 42 becomes p?a=1&uid=42; each matching pair is
		// replaced whole, so its old value is lost.
		int index = url.indexOf("?");
		String newurl;
		String queryStr = url.substring(index + 1);
		String[] queries = queryStr.split("&");
		newurl = "";
		for (String query : queries) {
			if (query.contains(queryName)) {
				query = queryName + queryValue;
			}

			newurl += query + "&";
		}

		// Drops the trailing & added by the loop; a URL ending in ? with an empty query comes back
		// unchanged.
		newurl = url.substring(0, index + 1) + newurl.substring(0, newurl.length() - 1);
		return newurl;
	}
	
	public static String appendMark(String str, boolean showMark) {
		if (showMark) {
			// The mark is HTML markup, so it shows as a bullet only where the text is rendered as
			// HTML.
			str += "<font color=" + "#E83737" + "><b><small>" + " \u25CF" + "</small></b></font>";
		}
		return str;
	}
}
