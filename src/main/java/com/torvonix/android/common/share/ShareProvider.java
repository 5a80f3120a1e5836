/*
 * Base class for share providers, plus the static helpers they share: a by-name factory and cache,
 * a lazily built Volley queue, URL parameter parsing and the launch of the authorization activity.
 * getProvider loads the provider's ShareConfig, picks the subclass from the config name and caches
 * the instance under getProviderName. Later calls therefore return the same object, so in-memory
 * state on it survives between steps. Subclasses reach their context, config and listener through
 * the final getters and report results through the listener.
 */
package com.torvonix.android.common.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.torvonix.android.common.share.provider.GooglePlusProvider;
import com.torvonix.android.common.share.provider.ShareIntentProvider;
import com.torvonix.android.common.share.provider.TwitterProvider;
import com.torvonix.android.common.share.provider.WeixinProvider;
import com.torvonix.android.common.share.provider.a.FacebookProvider;
import com.torvonix.android.common.share.provider.b.QZoneProvider;
import com.torvonix.android.common.share.provider.c.RenrenProvider;
import com.torvonix.android.common.share.provider.d.WeiboProvider;
import com.torvonix.android.common.share.provider.tencentweibo.TencentWeiboProvider;
import com.torvonix.core.common.util.HttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享服务提供商的基类。
 *
 */
public abstract class ShareProvider {

    private Context context;

    private ShareConfig config;
    private ShareListener listener;
    /**
     * Activity started by startAuthorize; it receives the handler class name and the provider name
     * as extras.
     */
    private Class authorizeActivityClass = AuthorizeActivity.class;

    /**
     * One queue shared by every provider, created on the first enqueue.
     */
    private static RequestQueue requestQueue;

    public ShareProvider(Context context, ShareConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * 解析 url 中的参数部分。
     * @param url 被解析的字符串，遵循 HTTP url 约定。
     * @return 如果<code>url</code>里不含有“参数（parameters）”参数，则返回一个空的Bundle；
     *          如果<code>url</code>格式不合法，则返回一个空的Bundle。
     */
    public static Bundle parseUrlParams(String url) {
        final Bundle bundle;

        try {
            final URL u = new URL(url);
            // Both query and fragment are parsed, and the fragment's pairs are added last so they
            // replace query pairs with the same key. For example, query a=1&b with fragment a=2
            // gives a="2" and b="".
            bundle = ShareProvider.parseQuery(u.getQuery());
            bundle.putAll(ShareProvider.parseQuery(u.getRef()));
        } catch (final MalformedURLException e) {
            return new Bundle();
        } catch (final IllegalArgumentException e) {
            return new Bundle();
        }

        return bundle;
    }

    /**
     * 返回一个SDK中包含的服务提供商的实例。
     * <p/>创建的实例会按名称缓存在内存中。
     * 
     * @param context
     * @param name
     * @return 与指定名称对应的服务提供商支持类的父类
     */
    public static ShareProvider getProvider(Context context, String name) {
        ShareProvider provider = null;

        // The cache map is created lazily, so it is still null on the very first call.
        if (providerCache != null) {
            provider = providerCache.get(name);
        }

        if (provider == null) {
            // The single name goes through a batch-style array path. Slots already cached are
            // blanked in tempNames, so ShareConfig.load returns null for them and list keeps the
            // cached instance.
            final String[] names = new String[]{name};

            if (providerCache == null) {
                providerCache = new HashMap<String, ShareProvider>(names.length);
            }

            final int n = names.length;
            final String[] tempNames = names.clone();
            final List<ShareProvider> list = new ArrayList<ShareProvider>(n);

            for (int i = 0; i < n; i++) {
                provider = providerCache.get(names[i]);
                if (provider != null) {
                    tempNames[i] = null;
                }
                list.add(provider);
            }

            final List<ShareConfig> configs = ShareConfig.load(context, tempNames);

            // configs lines up index for index with tempNames, so entry i fills slot i of list.
            for (int i = 0; i < configs.size(); i++) {
                final ShareConfig config = configs.get(i);

                if (config != null) {
                    final String currName = config.getName();
                    final ShareProvider curr;

                    // The config name picks the subclass; a name with no branch here yields null
                    // and is not cached.
                    if ("SinaWeibo".equals(currName)) {
                        curr = new WeiboProvider(context, config);
                    } else if (WeixinProvider.PROVIDER_WEIXIN.equals(currName)) {
                        curr = new WeixinProvider(context, config);
                    } else if ("TencentWeibo".equals(currName)) {
                        curr = new TencentWeiboProvider(context, config);
                    } else if ("Facebook".equals(currName)) {
                        curr = new FacebookProvider(context, config);
                    } else if (ShareIntentProvider.PROVIDER_SHARE_INTENT.equals(currName)) {
                        curr = new ShareIntentProvider(context, config);
                    } else if ("QZone".equals(currName)) {
                        curr = new QZoneProvider(context, config);
                    } else if ("Renren".equals(currName)) {
                        curr = new RenrenProvider(context, config);
                    } else if (TwitterProvider.PROVIDER_TWITTER.equals(currName)) {
                        curr = new TwitterProvider(context, config);
                    } else if ("GooglePlus".equals(currName)) {
                        curr = new GooglePlusProvider(context, config);
                    } else {
                        curr = null;
                    }

                    if (curr != null) {
                        // The key is getProviderName rather than the requested name, so a later
                        // lookup hits the cache only when the two match. They do match for the
                        // Weixin, ShareIntent and Twitter providers.
                        providerCache.put(curr.getProviderName(), curr);
                        list.set(i, curr);
                    }
                }
            } // } for.

            // Null when the name is null, has no asset entry or has no matching subclass.
            provider = list.get(0);
        } // } if.

        return provider;
    }

    /**
     * 将请求加入 Volley 的请求队列。
     */
    protected final void enqueue(Request<?> request) {
        if (requestQueue == null) {
            File cacheDir = new File(getContext().getCacheDir(), "volley");
            HttpStack stack = null;

            // HurlStack is used from API 11 (HONEYCOMB) on; below that, an HttpClientStack is
            // built on HttpUtils' client.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(HttpUtils.createHttpClient());
            }

            final BasicNetwork network = new BasicNetwork(stack);
            // Responses are cached on disk in a volley folder under the app cache dir, and start()
            // launches the queue's worker threads.
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            requestQueue.start();
        }

        // Tagging with the provider name lets all of one provider's requests be cancelled together
        // through RequestQueue.cancelAll(tag).
        request.setTag(getProviderName());
        requestQueue.add(request);
    }

    private static Bundle parseQuery(String query) {
        final Bundle ret = new Bundle();

        if (query != null) {
            // Each pair is split on "=". "k=v" stores v, while "k" or "k=" stores "" because split
            // drops the trailing empty string. "k=v=w" has three parts and is dropped. Keys and
            // values are URL-decoded as UTF-8.
            final String[] pairs = query.split("&");

            for (final String pair : pairs) {
                final String[] keyValuePair = pair.split("=");
                try {
                    if (keyValuePair.length == 2) {
                        final String key = keyValuePair[0];
                        final String value = keyValuePair[1];

                        ret.putString(URLDecoder.decode(key, "UTF-8"),
                                URLDecoder.decode(value, "UTF-8"));
                    } else if (keyValuePair.length == 1) {
                        final String key = keyValuePair[0];

                        ret.putString(URLDecoder.decode(key, "UTF-8"), "");
                    }
                } catch (final UnsupportedEncodingException e) {
                    // do nothing.
                }
            }
        }

        return ret;
    }

    /**
     * Name-to-instance cache filled by getProvider; its entries live as long as the class stays
     * loaded.
     */
    private static HashMap<String, ShareProvider> providerCache;

    /**
     * @return 当前服务提供商的名称，用作缓存的键，必须唯一。
     */
    public abstract String getProviderName();

    /**
     * 设置事件监听器。
     *
     * @param listener 事件监听器
     */
    public final void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 关注。
     *
     * @param params 用于关注时的参数
     *
     */
    public void follow(ShareParams params) {}

    /**
     * 如果需要授权，则开始授权。
     *
     * @param handler
     */
    public final void startAuthorize(Class<? extends AuthorizeHandler> handler) {
        final Intent intent = new Intent(context, authorizeActivityClass);
        // NEW_TASK is required because the context may be a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("activityDelegate", handler.getName());
        intent.putExtra("mode", 1);
        // The extras tell AuthorizeActivity which AuthorizeHandler class to use (by name) and
        // which provider the flow belongs to.
        intent.putExtra("providerName", getProviderName());

        try {
            // If the activity is not declared, the exception is swallowed and no listener callback
            // fires.
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            // do nothing.
        }
    }

    public final Context getContext() {
        return context;
    }

    public final ShareConfig getConfig() {
        return config;
    }

    public final ShareListener getListener() {
        return listener;
    }
}
