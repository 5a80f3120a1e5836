/*
 * Creates a 32-character hex id on the first call and stores it under "uuid". synchronized keeps
 * two threads calling at once from creating and storing different ids.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made once per install and kept in the app's preferences. */
public final class DeviceUuid {

    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned. Clearing
            // app data yields a new id.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
