/*
 * Fixed set of three Facebook permission names, filled by the constructor.
 */
package com.torvonix.android.common.share.provider.a;

import java.util.HashSet;

final class FacebookPermissions extends HashSet<String>
{
	FacebookPermissions()
	{
		add("ads_management");
		add("create_event");
		add("rsvp_event");
	}
}
