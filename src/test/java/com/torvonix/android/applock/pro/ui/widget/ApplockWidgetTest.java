package com.torvonix.android.applock.pro.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockPasswordActivity;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;
import com.torvonix.android.applock.pro.ui.PasswordSettingDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplockWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private int icon(int widgetId) {
        ImageView view = widgets.getViewFor(widgetId).findViewById(R.id.widget_icon);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void tap(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.widget_icon).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean lockOn() {
        return AppLockPreferences.getInstance(app).isLockSet();
    }

    @Test
    public void tapTurnsLockOnAsksToTurnItOffAndFollowsSettings() throws Exception {
        ComponentProvider.getLockManager(app).setPasswordCode(1234);
        int id = widgets.createWidget(ApplockWidget.class, R.layout.widget_applock);
        assertEquals(R.drawable.lock_switch_closed, icon(id));
        // Taps come through the widget's own PendingIntent; other apps can't reach the switch.
        assertFalse(app.getPackageManager().getReceiverInfo(new ComponentName(app, ApplockWidget.class), 0).exported);

        tap(id);
        assertTrue(lockOn());
        assertEquals(R.drawable.lock_switch_opened, icon(id));
        shadowOf(app).clearNextStartedActivities();

        tap(id);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockPasswordActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(1, verify.getIntExtra("password_intent", -1));
        assertTrue(lockOn());

        // The lock switch on the settings screen turns it off.
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().visible().get();
        shadowOf(settings.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertFalse(lockOn());
        assertEquals(R.drawable.lock_switch_closed, icon(id));
    }

    @Test
    public void tapWithoutPasswordAsksForOneAndLeavesLockOff() {
        int id = widgets.createWidget(ApplockWidget.class, R.layout.widget_applock);
        tap(id);
        assertEquals(PasswordSettingDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(lockOn());
        assertEquals(R.drawable.lock_switch_closed, icon(id));
    }

    @Test
    public void widgetPlacedWhileLockOnShowsOn() {
        ComponentProvider.getLockManager(app).setPasswordCode(1234);
        ComponentProvider.getLockManager(app).setLockEnabled(true);
        int id = widgets.createWidget(ApplockWidget.class, R.layout.widget_applock);
        assertEquals(R.drawable.lock_switch_opened, icon(id));
    }
}
