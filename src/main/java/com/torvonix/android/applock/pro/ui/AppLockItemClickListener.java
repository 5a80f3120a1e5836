/*
 * Menu list click handler that gets an item id from the adapter for the clicked row, hides the
 * menu, then passes that id to the activity's menu dispatch.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class AppLockItemClickListener implements AdapterView.OnItemClickListener
{
	private final AppLockActivity activity;
	private final Context context;
	
	AppLockItemClickListener(AppLockActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView av, View view, int position, long id)
	{
		// The cast keeps only the low 32 bits of the adapter's long id.
		int itemId = (int) av.getAdapter().getItemId(position);
		AppLockActivity.hideMenu(activity);
		AppLockActivity.onMenuItemSelected(activity, itemId);
	}
}
