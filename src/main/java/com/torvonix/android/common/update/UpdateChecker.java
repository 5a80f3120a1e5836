/*
 * Builds the update query from UpdateParams and the auto flag, GETs it through HttpUtils and
 * writes the outcome into the caller's UpdateInfo. The state field is the only signal of success
 * or failure, since no exception leaves check. UpdateManager runs check on a worker thread and
 * then hands the same UpdateInfo to its listener.
 */
package com.torvonix.android.common.update;

import com.torvonix.android.common.utils.UpdateParams;
import com.torvonix.core.common.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Asks the update server whether a newer version than the installed one exists. */
public class UpdateChecker {
    private final UpdateParams params;
    private final boolean isAuto;

    public UpdateChecker(UpdateParams params, boolean isAuto) {
        this.params = params;
        this.isAuto = isAuto;
    }

    /** Sets info's state to 1 or 0 from the reply at url, or to -1 (network) or -2 (bad reply). */
    void check(String url, UpdateInfo info) {
        Map<String, String> query = new HashMap<String, String>();
        query.put("package", params.packageName);
        query.put("version", params.versionName);
        query.put("channel", params.channel);
        query.put("uuid", params.uuid);
        query.put("language", params.language);
        query.put("auto", isAuto ? "1" : "0");
        String reply;
        try {
            reply = HttpUtils.get(url, query);
        } catch (IOException e) {
            // Only state changes on a network failure, so the fields of an earlier successful
            // check keep their values.
            info.state = -1;
            return;
        }
        try {
            // Reply: {"update":0|1, and when 1: "version_name":String, "size":APK bytes, "url":APK link}
            JSONObject json = new JSONObject(reply);
            // A missing key or a value of the wrong type throws JSONException and ends at -2.
            // Fields assigned before the failing key keep their new values, e.g. versionName when
            // size is missing.
            if (json.getInt("update") == 1) {
                info.versionName = json.getString("version_name");
                info.fileSize = json.getInt("size");
                info.downloadUrl = json.getString("url");
                info.state = 1;
            } else {
                info.state = 0;
            }
        } catch (JSONException e) {
            info.state = -2;
        }
    }
}
