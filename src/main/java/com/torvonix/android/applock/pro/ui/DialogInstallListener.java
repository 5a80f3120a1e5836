/*
 * Button handler for the dialog about a newly installed app. It logs the choice, stores the
 * package as a locked app, broadcasts a refresh and closes the activity. Positive applies the fake
 * mode chosen at construction, neutral always applies a normal lock, and negative only logs and
 * closes.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.db.api.LockStore;

final class DialogInstallListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final boolean fake;
	private final FlurryStats stats;
	private final LockStore lockStore;
	private final String packageName;
	private final DialogActivity activity;
	
	DialogInstallListener(DialogActivity activity, boolean fake, Context context,
			FlurryStats stats, LockStore lockStore, String packageName)
	{
		this.activity = activity;
		this.fake = fake;
		this.context = context;
		this.stats = stats;
		this.lockStore = lockStore;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// For example, with fake true, positive logs the fake value and stores the package with
		// true. With fake false it does the same as neutral.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			if (!fake)
			{
				DialogActivity.logNewInstall(context, stats, context.getString(R.string.applock_flurry_value_new_install_lock), fake);
				DialogActivity.addLockedApp(lockStore, packageName, false);
			}
			else
			{
				DialogActivity.logNewInstall(context, stats, context.getString(R.string.applock_flurry_value_new_install_fake), fake);
				DialogActivity.addLockedApp(lockStore, packageName, true);
			}
			
			DialogActivity.sendRefreshBroadcast(activity);
			activity.finish();
		}
		else if (which == DialogInterface.BUTTON_NEUTRAL)
		{
			DialogActivity.logNewInstall(context, stats, context.getString(R.string.applock_flurry_value_new_install_lock), fake);
			DialogActivity.addLockedApp(lockStore, packageName, false);
			DialogActivity.sendRefreshBroadcast(activity);
			activity.finish();
		}
		else if (which == DialogInterface.BUTTON_NEGATIVE)
		{
			// Negative only logs the cancel; no lock choice is applied and sendRefreshBroadcast is not
			// called.
			DialogActivity.logNewInstall(context, stats, context.getString(R.string.applock_flurry_value_new_install_cancel), fake);
			activity.finish();
		}
	}
}
