/*
 * Checks the language setting. Picking an entry finishes settings, and on its next resume the open
 * main screen finishes and starts itself again. The chosen locale stays in force for later
 * launches, even after the device locale changes. The second test checks that the list marks the
 * stored choice, and that entry 0 returns to the system locale.
 */
package com.torvonix.android.applock.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Read when the test object is built, before any test changes the default, so it is the locale
     * entry 0 must restore.
     */
    private final Locale systemLocale = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pickingALanguageAppliesItToTheScreensAndKeepsIt() {
        ActivityController<AppLockActivity> main = Robolectric.buildActivity(AppLockActivity.class).setup();
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        // Entry 15 is the one these tests show maps to German, stored as "de".
        shadowOf(languageList(settings)).clickOnItem(15);

        assertTrue(settings.isFinishing());
        assertEquals(Locale.GERMAN, settings.getResources().getConfiguration().locale);
        // Resuming is when the main screen notices the new language; it finishes and starts a
        // fresh AppLockActivity, which must come up in German.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), restart.getComponent().getClassName());
        AppLockActivity restarted = Robolectric.buildActivity(AppLockActivity.class, restart).setup().get();
        assertEquals(Locale.GERMAN, restarted.getResources().getConfiguration().locale);

        // The device locale changes to US English, yet a new start still shows German, so the
        // stored choice overrides the device setting.
        RuntimeEnvironment.setQualifiers("en-rUS");
        AppLockActivity nextStart = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        assertEquals(Locale.GERMAN, nextStart.getResources().getConfiguration().locale);
        assertEquals("de", AppLockPreferences.getInstance(app).getLanguageSelect());
    }

    @Test
    public void theLanguageListShowsTheStoredLanguage() {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        AlertDialog list = languageList(settings);
        // With nothing chosen, entry 0 is checked; after German is picked, reopened settings show
        // its name and check entry 15.
        assertEquals(0, list.getListView().getCheckedItemPosition());
        shadowOf(list).clickOnItem(15);

        AppLockSettingActivity reopened = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        assertEquals("German", reopened.getPreferenceScreen().findPreference("setting_language_select").getSummary().toString());
        AlertDialog again = languageList(reopened);
        assertEquals(15, again.getListView().getCheckedItemPosition());
        shadowOf(again).clickOnItem(0);
        assertEquals(systemLocale, reopened.getResources().getConfiguration().locale);
    }

    private static AlertDialog languageList(AppLockSettingActivity settings) {
        TestHost.tapPreference(settings, "setting_language_select");
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
