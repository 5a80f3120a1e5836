/*
 * Loads app and activity icons into ImageViews off the main thread. load first tries the shared
 * cache; on a miss it records the view's request and posts message 1, which starts an
 * IconDecodeThread and asks it to decode. That thread posts message 2 back, and the loader retries
 * every pending view from the cache, scheduling again while any remain. The cache is static, so
 * all loaders share it and destroy clears it for every one of them.
 */
package com.torvonix.android.applock.pro.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class AppIconLoader implements Handler.Callback {
	final Context context;

	static final ConcurrentHashMap cache = new ConcurrentHashMap();
	/**
	 * Keyed by view, so a reused ImageView replaces its older request and only the newest icon is
	 * applied to it.
	 */
	final ConcurrentHashMap pendingViews = new ConcurrentHashMap();
	private IconDecodeThread decodeThread;

	/**
	 * Bound to the thread that builds the loader, so both messages are handled on that thread's
	 * looper.
	 */
	final Handler handler = new Handler(this);
	private boolean decodePending;
	private boolean stopped;

	public AppIconLoader(Context context) {
		this.context = context;
	}

	private static boolean tryLoadFromCache(ImageView imageView,
			IconRequest request) {
		IconCacheEntry entry = (IconCacheEntry) cache.get(request.getKey());

		if (entry == null) {
			entry = IconCacheEntry.create();
			if (entry == null)
				return false;
			cache.put(request.getKey(), entry);
		} else if (entry.state == 2) {
			if (entry.iconRef == null)
				return true;
			boolean isGet = entry.iconRef.get() != null;
			if (isGet) {
				imageView.setImageDrawable((Drawable) entry.iconRef.get());
			}
			if (isGet)
				return true;
		}

		entry.state = 0;
		return false;
	}

	private void scheduleDecode() {
		// decodePending merges repeated misses into one queued message until handleMessage clears
		// it.
		if (!decodePending) {
			decodePending = true;
			handler.sendEmptyMessage(1);
		}
	}

	public void destroy() {
		stopped = true;
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		pendingViews.clear();
		cache.clear();
	}

	public void cancelLoad(ImageView imageView) {
		pendingViews.remove(imageView);
	}

	public boolean load(ImageView imageView, IconRequest request) {
		boolean isGet = tryLoadFromCache(imageView, request);
		if (isGet) {
			pendingViews.remove(imageView);
		} else {
			pendingViews.put(imageView, request);

			if (!stopped) {
				scheduleDecode();
			}
		}

		// True only when the icon was set from the cache during this call.
		return isGet;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandled = false;
		if (msg.what == 1) {
			decodePending = false;
			if (!stopped) {
				if (decodeThread == null) {
					decodeThread = new IconDecodeThread(this);
					decodeThread.start();
				}
				decodeThread.requestDecode();
			}
			isHandled = true;
		} else if (msg.what == 2) {
			if (!stopped) {
				for (Iterator iterator = this.pendingViews.keySet().iterator(); iterator
						.hasNext();) {
					ImageView view = (ImageView) iterator.next();
					IconRequest request = (IconRequest) this.pendingViews
							.get(view);
					if (tryLoadFromCache(view, request)) {
						iterator.remove();
					}
				}
				if (!this.pendingViews.isEmpty()) {
					scheduleDecode();
				}
			}
			isHandled = true;
		}

		return isHandled;
	}
}
