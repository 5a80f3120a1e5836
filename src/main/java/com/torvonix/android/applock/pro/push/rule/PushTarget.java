/*
 * Gathers one push's filtering facts from its JSON: the id, whether that id is already in the ids
 * file, and the version comparison result. fromJson collects them in that order and
 * PushFilter.shouldShowPush reads them. The object has no setters once built.
 */
package com.torvonix.android.applock.pro.push.rule;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushTarget {
    private long pushId;
    private boolean shownByOthers = false;
    /**
     * -1 means no comparison was made, which shouldShowPush treats as showable.
     */
    private int versionCheck = -1;

    private PushTarget(long pushId, boolean shownByOthers, int versionCheck) {
        this.pushId = pushId;
        this.shownByOthers = shownByOthers;
        this.versionCheck = versionCheck;
    }

    public static PushTarget fromJson(Context context, JSONObject json) {
        long pushId = 0;
        boolean shownByOthers = false;
        int versionCheck = -1;
        // If "id" is missing or not a number, the exception skips both lookups and the target
        // carries id 0, not seen, and -1.
        try {
            pushId = json.getLong("id");
            shownByOthers = PushFilter.hasPushId(pushId);

            // Both keys must be present and non-null; otherwise versionCheck stays -1.
            if (!json.isNull("package") && !json.isNull("version")) {
                // 比较版本
                versionCheck = PushFilter.compareVersions(context,
                        json.getString("package"), json.getString("version"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new PushTarget(pushId, shownByOthers, versionCheck);
    }

    public final long getPushId() {
        return pushId;
    }

    public final boolean isShownByOthers() {
        return shownByOthers;
    }

    public final int getVersionCheck() {
        return versionCheck;
    }
}
