/*
 * Cache slot for one icon key: its decode state and a soft reference to the icon, which the
 * runtime may clear when memory runs low.
 */
package com.torvonix.android.applock.pro.icon;

import java.lang.ref.SoftReference;

final class IconCacheEntry
{
	// 0 = not loaded, 1 = decoding, 2 = decoded
	int state;
	SoftReference iconRef;

	private IconCacheEntry()
	{
	}

	public static IconCacheEntry create()
	{
		return new IconCacheEntry();
	}
}
