/*
 * Reads per-provider settings from the share_config.json asset and pairs each one with a writable
 * token store that is kept as a JSON string in private shared preferences. load parses the asset
 * once and builds a ShareConfig for each requested name that has a matching entry. It then fills
 * each built object's tokenConfig from preferences, so both maps are set before any getter runs.
 * Getters for fixed settings read only the asset entry, and getValue checks the asset entry before
 * the token store. putValue and the token setters write only to the token store and persist it at
 * once.
 */
package com.torvonix.android.common.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvonix.core.common.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享配置文件的封装类。
 */
public final class ShareConfig {

    /**
     * Asset read by load: a JSON array of objects, each matched by its "name" string.
     */
    private static final String CONFIG_FILE = "share_config.json";
    /**
     * Preference file holding one entry per provider, keyed by name, whose value is the serialized
     * tokenConfig.
     */
    private static final String PREF_NAME = "share_config";

    /**
     * 名称，例如："SinaWeibo"。
     */
    private String name;

    private Context context;
    /**
     * The matching asset object; nothing here writes to it, and lookups check it before
     * tokenConfig.
     */
    private JSONObject appConfig;
    /** App Key和App Secret所对应的用户的token以及expires_time。 */
    private JSONObject tokenConfig;

    /**
     * 获取服务提供商的配置。
     *
     * @param context
     * @param names 被加载的服务提供商的名称（"SinaWeibo"等）。
     * @return 与names一一对应的配置列表，找不到的名称对应null
     */
    public static List load(Context context, String... names) {
        // The result keeps one slot per requested name, so when parsing succeeds, index i answers
        // names[i].
        final List list = new ArrayList(names.length);

        InputStream in = null;

        try {
            in = context.getAssets().open(CONFIG_FILE);
            final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            final StringWriter sw = new StringWriter();
            IoUtils.copy(reader, sw);
            // The whole asset is copied into a string first, because JSONArray is built from the
            // complete text.
            final JSONArray configs = new JSONArray(sw.toString());
            String currName;
            JSONObject config;

            for (int i = 0; i < names.length; i++) {
                currName = names[i];

                if (currName != null) {
                    config = null;

                    // Linear scan where the first object whose "name" equals currName wins, so
                    // later duplicates are ignored. Non-object entries come back null from
                    // optJSONObject and are skipped. config ends null when nothing matches,
                    // because every miss resets it.
                    for (int j = 0, len = configs.length(); j < len; j++) {
                        config = configs.optJSONObject(j);

                        if (config != null) {
                            if (TextUtils.equals(currName, config.optString("name"))) {
                                break;
                            } else {
                                config = null;
                            }
                        }
                    }

                    if (config != null) {
                        final ShareConfig shareConfig = new ShareConfig(context, currName);
                        shareConfig.appConfig = config;
                        list.add(shareConfig);
                    } else {
                        // A name with no asset entry gets a null placeholder, which keeps the list
                        // aligned with names.
                        list.add(null);
                    }
                } else {
                    // Null names also get a placeholder; getProvider blanks names it already has
                    // cached and relies on this.
                    list.add(null);
                }
            } // } for.
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }

        // Load the token config.
        for (final Iterator it = list.iterator(); it.hasNext();) {
            final ShareConfig config = (ShareConfig) it.next();

            if (config != null) {
                config.loadTokenConfig();
            }
        }

        return list;
    }

    private ShareConfig(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Load the token config from shared preferences.
     */
    private boolean loadTokenConfig() {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A provider with nothing saved yet gets "{}", so tokenConfig is an empty object rather
        // than null and lookups simply miss.
        final String value = pref.getString(name, "{}");

        try {
            tokenConfig = new JSONObject(value);
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final String getName() {
        return name;
    }

    /**
     * 获取一个配置值，config file 的优先级高于 token config。
     *
     * @param name
     * @return
     *          如果config文件中找不到指定的配置值，则返回token config中的值；
     *          都找不到则返回null。
     * @see #getToken()
     */
    public final String getValue(String name) {
        // optString with a null fallback yields null for a missing key. An asset value shadows a
        // stored one; for example, an "authUrl" in the asset would hide the one TwitterAuthTask
        // saves.
        String ret = appConfig.optString(name, null);

        if (ret == null) {
            ret = tokenConfig.optString(name, null);
        }

        return ret;
    }

    /**
     * 保存指定key的值，保存位置：share config。
     *
     * @param key
     * @param value
     * @return
     */
    public final boolean putValue(String key, Object value) {
        try {
            tokenConfig.put(key, value);

            if (tokenConfig != null) {
                // The whole token object is reserialized on each put, so the preference entry
                // holds every stored key. commit writes synchronously but its result is ignored;
                // true only means the JSON put succeeded.
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putString(name, tokenConfig.toString()).commit();
            }
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取这个服务提供商的 app key。
     * <p/>App key一般是在创建“服务提供商”的项目时所分发的一个字符串，用来识别每个“服务提供商”的项目。
     * @return 这个服务提供商的App Key
     */
    public final String getAppKey() {
        return appConfig.optString("app_key", null);
    }

    /**
     * 保存 access token 字符串。
     *
     * @param token 服务提供商提供的access token字符串。
     * @see #getToken()
     * @see #setExpiresTime(String)
     */
    public final void setToken(String token) {
        putValue("token", token);
    }

    /**
     * 获取重定向地址，发送授权消息的时候使用。
     * @return 这个服务提供商的App Redirect地址
     */
    public final String getRedirectUri() {
        return appConfig.optString("redirect_uri", null);
    }

    /**
     * 设置过期时间。
     *
     * @param expiresIn token的有效时长（秒），为null时按0处理。
     *
     * @see #getExpiresTime()
     */
    public final void setExpiresTime(String expiresIn) {
        final long time = expiresIn == null ? 0 : Long.parseLong(expiresIn);
        // Stores an absolute time in seconds: with expiresIn "3600" and a clock at 1000000 s, the
        // saved value is 1003600. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        putValue("expires_time", time + System.currentTimeMillis() / 1000);
    }

    /**
     * 获取这个服务提供商的 app secret。
     * <p/>App secret一般是在创建“服务提供商”的项目时所分发的一个字符串，用来保护安全。
     * App secret是保密的，不能在应用程序被泄露。
     * @return 这个服务提供商的App Secret
     */
    public final String getAppSecret() {
        return appConfig.optString("app_secret", null);
    }

    /**
     * 返回这个服务提供商的 access token。
     * @return
     *          access token。<p/>如果不存在可用的access token则返回null。
     * @see #setToken(String)
     * @see #setExpiresTime(String)
     */
    public final String getToken() {
        return tokenConfig.optString("token", null);
    }

    public final long getExpiresTime() {
        // optLong gives 0 when no expiry has been saved.
        return tokenConfig.optLong("expires_time");
    }
}
