/*
 * Plain field holder for the views of one list row: icon, check mark, title, summary and status.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AppLockItemHolder
{
	ImageView icon;
	ImageView checkIcon;
	TextView title;
	TextView summary;
	TextView status;
	
	AppLockItemHolder()
	{
	
	}
}
