/*
 * Background thread that decodes the icons AppIconLoader is waiting for. Each requestDecode posts
 * message 0 to a handler on this thread's looper. Handling it walks the loader's pending requests,
 * decodes each one whose cache entry is in state 0 and stores it in state 2. It then posts message
 * 2 to the loader so the cached icons get applied.
 */
package com.torvonix.android.applock.pro.icon;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.torvonix.android.applock.pro.analytics.AppUtils;

import java.lang.ref.SoftReference;
import java.util.Collection;

final class IconDecodeThread extends HandlerThread implements Handler.Callback
{
	final AppIconLoader owner;
	private Handler handler;

	public IconDecodeThread(AppIconLoader owner)
	{
		super("ApkIconLoader");
		this.owner = owner;
	}

	public void requestDecode()
	{
		// The handler needs this thread's looper, so start must be called before the first
		// requestDecode; AppIconLoader does this.
		if (handler == null) {
			handler = new Handler(this.getLooper(), this);
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		Collection<IconRequest> requests = owner.pendingViews.values();
		for (IconRequest iconRequest : requests) {
			IconCacheEntry entry = (IconCacheEntry) AppIconLoader.cache
					.get(iconRequest.getKey());
			// Only state 0 entries are decoded, so two views waiting on the same key cause a
			// single decode.
			if (entry != null && entry.state == 0) {
				entry.state = 1;
				Drawable icon = null;
				if (iconRequest.getActivityName().equals("")) {
					icon = AppUtils.loadAppIcon(owner.context,
							iconRequest.getPackageName());
				} else {
					icon = AppUtils.loadActivityIcon(owner.context,
							iconRequest.getPackageName(),
							iconRequest.getActivityName());
				}
				// An icon that cannot be loaded is decoded as the default app icon, the one the list
				// shows while it waits, so the entry is not requested again.
				if (icon == null) {
					icon = owner.context.getPackageManager().getDefaultActivityIcon();
				}
				if (icon != null) {
					entry.iconRef = icon == null ? null : new SoftReference(
							icon);
					entry.state = 2;
					AppIconLoader.cache.put(iconRequest.getKey(), entry);
				}
			}
		}
		// Sent even when nothing was decoded, so the loader still rechecks its pending views.
		owner.handler.sendEmptyMessage(2);
		return true;
	}
}
