/*
 * Checks the About screen's links and social sign-ins without network access. setUp routes
 * AsyncTask execution into a list, so background calls wait and can be run by hand, and click()
 * taps a view and returns the next started activity. Twitter sign-in is driven through its
 * request-token task and the AuthorizeActivity web view. Weibo sign-in is completed by feeding the
 * web view client a redirect carrying a token, with ShareProvider's request queue swapped by
 * reflection so the follow request can be read instead of sent.
 */
package com.torvonix.android.applock.pro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.common.share.AuthorizeActivity;
import com.torvonix.android.common.share.ShareProvider;
import com.torvonix.android.common.share.provider.TwitterAuthController;
import com.torvonix.android.common.share.provider.TwitterProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /** Background work (the social networks' calls) is held here and never run: no network is called. */
    private final List<Runnable> backgroundTasks = new ArrayList<>();
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        // The executor only stores tasks; a test runs them itself or leaves them unrun.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
        // Built after the executor override, so any task the activity starts is captured too.
        about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
    }

    private Intent click(int id) {
        about.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null when the click started no activity, as the Twitter tap does.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndOpensItsLinks() {
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("https://www.example.com", click(R.id.official_website_layout).getDataString());
        // The started intent wraps the mail intent in EXTRA_INTENT, so the address is read from
        // the inner one.
        Intent mail = click(R.id.email_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(click(R.id.facebook).getDataString().startsWith("https://www.facebook.com/pages/ExampleBox/"));
        assertEquals("https://plus.google.com/GOOGLE_PLUS_PROFILE_ID", click(R.id.g_plus).getDataString());

        // Twitter: the sign-in's request-token call waits in the background while the screen says to wait.
        assertNull(click(R.id.twitter));
        // Exactly one background task is queued: the request-token call.
        assertEquals(1, backgroundTasks.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The hosts file knows no Twitter server: the failed sign-in ends the wait.
        backgroundTasks.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Weibo: no client app, so the sign-in page opens in the app's web view.
        AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, click(R.id.sina_weibo)).setup().get();
        String page = shadowOf(auth.getWebView()).getLastLoadedUrl();
        // The sign-in address must carry the configured redirect URI in URL-encoded form.
        assertTrue(page, page.startsWith("https://open.weibo.cn/oauth2/authorize?")
                && page.contains("redirect_uri=https%3A%2F%2Fexample.com%2Fshare%2Fweibo"));
    }

    @Test
    public void twitterSignInPagesLoadUntilTheCallbackClosesThem() {
        // As when the request-token call has answered with the address of the sign-in page.
        ShareProvider twitter = ShareProvider.getProvider(about, TwitterProvider.PROVIDER_TWITTER);
        twitter.getConfig().putValue("authUrl", "https://api.twitter.com/oauth/authorize?oauth_token=t");
        twitter.startAuthorize(TwitterAuthController.class);
        // startAuthorize starts AuthorizeActivity through the application, so the intent is taken
        // from the application's shadow.
        AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, shadowOf(about.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = auth.getWebView();
        // Returning false for a login page lets the web view load it itself, and the screen stays
        // open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.twitter.com/login?redirect_after_login=authorize"));
        assertFalse(auth.isFinishing());
        // Reaching the redirect URI, here with a denial, closes the sign-in screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, twitter.getConfig().getRedirectUri() + "?denied=t");
        assertTrue(auth.isFinishing());
    }

    @Test
    public void weiboSignInThenFollowsTheAppsAccount() throws Exception {
        // The queue is never started, so added requests stay in it; its network throws if a
        // request is ever performed.
        RequestQueue network = new RequestQueue(new NoCache(), request -> {
            throw new AssertionError("no network call");
        });
        // Setting the field on null works only because requestQueue is static, and it replaces the
        // queue for all ShareProvider use in this test.
        Field queue = ShareProvider.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(null, network);

        AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, click(R.id.sina_weibo)).setup().get();
        WebView web = auth.getWebView();
        // The token arrives in the redirect's fragment; onPageStarted alone is enough to finish
        // sign-in.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "https://example.com/share/weibo#access_token=tok&expires_in=3600", null);
        assertTrue(auth.isFinishing());

        List<String> sent = new ArrayList<>();
        // cancelAll runs the filter on every queued request; the filter records each URL and
        // always returns false, so nothing is cancelled.
        network.cancelAll((RequestQueue.RequestFilter) (Request<?> r) -> sent.add(r.getUrl()) && false);
        // Exactly one request was queued: the follow call made with the new token.
        assertEquals(1, sent.size());
        String follow = sent.get(0);
        assertTrue(follow, follow.startsWith("https://api.weibo.com/2/friendships/create.json?")
                && follow.contains("access_token=tok") && follow.contains("uid=WEIBO_USER_ID")
                && follow.contains("screen_name=examplebox"));
    }

    @Test
    public void websiteOpensInAnyBrowserWithoutTheStockOne() {
        // With checkActivities on, starting an intent that nothing resolves fails, so the website
        // intent must resolve to the browser registered below.
        shadowOf(about.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(view, browser);

        Intent site = click(R.id.official_website_layout);
        // No component is set, so the intent is left to whichever browser resolves it.
        assertNull(site.getComponent());
        assertEquals("https://www.example.com", site.getDataString());
    }
}
