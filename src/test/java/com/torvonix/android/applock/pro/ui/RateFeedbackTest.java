/*
 * Checks the main screen's menu rows for rating and for feedback. pickFromMenu opens the menu with
 * the menu key, clicks a row and returns the activity the screen then started. Without an account
 * and a store app, rating goes through a chooser and feedback goes through a mail-client chooser.
 * With both present, rating opens the store package directly.
 */
package com.torvonix.android.applock.pro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.torvonix.android.applock.pro";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * In these tests row 4 is rating and row 3 is feedback. The looper is idled so the click's
     * started activity is recorded before it is read.
     */
    private static Intent pickFromMenu(AppLockActivity main, int row) {
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(row);
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scoreOpensStorePageAndFeedbackOpensMailForm() throws Exception {
        AppLockActivity main = MainListHost.startPastChangelog();
        Intent store = pickFromMenu(main, 4);
        assertEquals(Intent.ACTION_CHOOSER, store.getAction());
        assertEquals(STORE_PAGE, ((Intent) store.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Rating also sets the score state in preferences.
        assertTrue(AppLockPreferences.getInstance(app).isScoreState());

        Intent mail = pickFromMenu(main, 3);
        assertEquals(app.getString(R.string.str_select_email_client), mail.getStringExtra(Intent.EXTRA_TITLE));
        Intent form = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, form.getAction());
        assertArrayEquals(new String[] {"support@feedback.example"}, form.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject carries the app's version in parentheses.
        assertEquals("App Lock feedback (1.0.0)", form.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = form.getStringExtra(Intent.EXTRA_TEXT);
        // Only containment is checked: the tips text followed by the board, API level, model,
        // country and an IMEI label. Whatever follows the IMEI label is not compared. The body is
        // passed as the failure message, so a mismatch shows it.
        assertTrue(body, body.contains(app.getString(R.string.tips) + "\nROM:" + Build.BOARD + "\nAPI:35\nModel:"
                + Build.MODEL + "\nCountry:" + Locale.getDefault().getCountry() + "\nIMEI:"));
    }

    @Test
    public void withGoogleAccountScoreGoesStraightToPlayStore() throws Exception {
        // A direct launch needs all three: an account of type com.google, the vending package
        // installed, and a VIEW activity in that package that resolves the store page.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        ResolveInfo play = new ResolveInfo();
        play.activityInfo = new ActivityInfo();
        play.activityInfo.packageName = "com.android.vending";
        play.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), play);

        Intent store = pickFromMenu(MainListHost.startPastChangelog(), 4);
        // The result is the VIEW intent itself, with no chooser, pinned to the vending package.
        assertEquals(STORE_PAGE, store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
    }
}
