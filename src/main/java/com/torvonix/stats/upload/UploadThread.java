/*
 * Hands the caller's context, action, params and token to StatAgent.upload on a background thread,
 * holding a class-wide lock so calls from separate instances run one after another.
 */
package com.torvonix.stats.upload;

import android.content.Context;

import com.torvonix.stat.StatAgent;

import java.util.Map;

public final class UploadThread extends Thread {

	// Shared by all instances so only one upload runs at a time
	private static final Object LOCK = new Object();
	private Context context;
	private String action;
	private Map params;
	private String token;
	private int mode;
	private int version;

	public UploadThread(Context context, String action, Map params, String token) {
		this.context = context;
		this.action = action;
		this.params = params;
		// Mode and version are always 1 here, since no other code in the class assigns them.
		mode = 1;
		this.token = token;
		version = 1;
	}

	@Override
	public final void run() {
		synchronized(LOCK) {
			StatAgent.upload(StatAgent.getContext(), context, action, params, mode, token, version);
		}
	}
}
