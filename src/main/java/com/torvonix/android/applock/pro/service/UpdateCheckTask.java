/*
 * MainService schedules this TimerTask every four hours; each run calls
 * MainService.checkForUpdates on the timer thread.
 */
package com.torvonix.android.applock.pro.service;

import java.util.TimerTask;

final class UpdateCheckTask extends TimerTask {

	final MainService service;
	
	UpdateCheckTask(MainService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		service.checkForUpdates();
	}
}
