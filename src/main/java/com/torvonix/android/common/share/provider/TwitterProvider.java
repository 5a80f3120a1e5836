/*
 * Twitter provider that drives OAuth login and the follow action. startAuth creates the consumer
 * and signpost provider from the app key and secret and runs TwitterAuthTask in mode 0. After the
 * user signs in, TwitterWebViewClient calls runTask(1) to fetch the access token. Those two
 * objects live only in fields of this instance, so mode 1 works only on the instance that ran
 * startAuth, which the getProvider cache supplies. follow needs the saved token and "tokenSecret"
 * and posts through TwitterPostTask.
 */
package com.torvonix.android.common.share.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareListener;
import com.torvonix.android.common.share.ShareParams;
import com.torvonix.android.common.share.ShareProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public final class TwitterProvider extends ShareProvider {

    public static final String PROVIDER_TWITTER = "Twitter";

    public TwitterProvider(Context context, ShareConfig config) {
        super(context, config);
    }

    OAuthConsumer consumer;
    OAuthProvider oauthProvider;

    /**
     * @param mode 0：获取授权地址；1：用verifier换取access token。
     */
    void runTask(int mode) {
        // Mode 1 needs the consumer that holds the request token from mode 0; without it the step
        // fails at once.
        if (mode == 1) {
            if (consumer == null || oauthProvider == null) {
                notifyFailure();
                return;
            }
        }

        final TwitterAuthTask task = new TwitterAuthTask(this);
        
        // From API 11, execute() runs tasks one at a time on a shared serial executor, so the
        // thread pool executor is used to avoid waiting behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mode);
        } else {
            task.execute(mode);
        }
    }

    final void notifyFailure() {
        // Prints the current stack trace to standard error before telling the listener.
        Thread.dumpStack();
        final ShareListener listener = getListener();

        if (listener != null) {
            listener.onAuthFailed(this);
        }
    }

    @Override
    public String getProviderName() {
        return PROVIDER_TWITTER;
    }

    @Override
    public void follow(ShareParams params) {
        Map<String, String> bodyParams = new HashMap<String, String>();

        // A user id takes precedence over a screen name; with neither, the request is still sent
        // with no body fields.
        if (params.userId != null) {
            bodyParams.put("user_id", params.userId);
        } else if (params.screenName != null) {
            bodyParams.put("screen_name", params.screenName);
        } else {
            bodyParams = Collections.emptyMap();
        }

        if (bodyParams == null) {
            notifyFailure();
            return;
        }

        ShareConfig config = getConfig();
        String consumerKey = config.getAppKey();
        String consumerSecret = config.getAppSecret();
        String accessToken = config.getToken();
        String accessTokenSecret = config.getValue("tokenSecret");

        // All four credentials come from the config: the app key and secret from the asset, and
        // the token and tokenSecret as saved by exchangeToken.
        if (consumerKey == null || consumerSecret == null ||
                accessToken == null || accessTokenSecret == null) {
            notifyFailure();
            return;
        }

        // A fresh consumer is built here from stored values, separate from the consumer field used
        // during login.
        OAuthConsumer consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
        consumer.setTokenWithSecret(accessToken, accessTokenSecret);

        final TwitterPostTask task = new TwitterPostTask(this, consumer,
                "https://api.twitter.com/1.1/friendships/create.json", bodyParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void startAuth() {
        final ShareConfig config = getConfig();
        /* The consumer is initialized with the app key and app secret. */
        final String consumerKey = config.getAppKey();
        final String consumerSecret = config.getAppSecret();
        this.consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);

        this.oauthProvider = new CommonsHttpOAuthProvider("https://api.twitter.com/oauth/request_token",
                "https://api.twitter.com/oauth/access_token",
                "https://api.twitter.com/oauth/authorize");
        
        this.runTask(0);
    }
}
