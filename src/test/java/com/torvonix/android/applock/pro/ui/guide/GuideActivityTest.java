/*
 * Checks what a fresh install shows from the launcher: DefaultGuideActivity is the only launcher
 * activity, and starting it keeps it open with the pager and the number lock layout visible while
 * it starts MainService.
 */
package com.torvonix.android.applock.pro.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void newInstallLauncherShowsGuideAndStartsMainService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Before any icon change, only one launcher activity resolves, and it is the default
        // guide.
        assertEquals(1, launchers.size());
        assertEquals(DefaultGuideActivity.class.getName(), launchers.get(0).activityInfo.name);

        // Makes the launch intent explicit, so the built activity gets the same intent a launcher
        // would send.
        launch.setClassName(app, DefaultGuideActivity.class.getName());
        DefaultGuideActivity guide = Robolectric.buildActivity(DefaultGuideActivity.class, launch)
                .setup().visible().get();

        // The guide must not finish at once; isShown is meaningful here only because the activity
        // was made visible.
        assertFalse(guide.isFinishing());
        assertTrue(guide.findViewById(R.id.viewPager).isShown());
        assertTrue(guide.findViewById(R.id.numLockRelativeLayout).isShown());
        // The first service start the shadow application recorded must be MainService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
    }
}
