/*
 * Keypad cell click handler that reads the key value from the view holder stored as the view's tag
 * and passes it to the adapter's key callback.
 */
package com.torvonix.android.applock.pro.ui;

import android.view.View;

final class PasswordItemClickListener implements View.OnClickListener
{
	private final PasswordKeypadAdapter adapter;
	
	PasswordItemClickListener(PasswordKeypadAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		// When no callback is set, the click is ignored.
		if(adapter.keyListener != null)
		{
			PasswordKeyViewHolder holder = (PasswordKeyViewHolder) view
					.getTag();
			
			adapter.keyListener.onKeyPressed(holder.keyValue);
		}
	}
}
