/*
 * Per-cell cache for the keypad, holding the cell layout, its image, the key value the cell sends
 * and the owning adapter.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;

public final class PasswordKeyViewHolder
{
	FrameLayout layout;
	int keyValue;
	ImageView imageView;
	final PasswordKeypadAdapter adapter;
	
	public PasswordKeyViewHolder(
        PasswordKeypadAdapter adapter)
	{
		this.adapter = adapter;
	}
}
