/*
 * Checks that AppIconLoader, given a package with no icon, finishes off the main thread, drops the
 * view from pendingViews, and caches the outcome so a second load returns true at once with a
 * drawable set.
 */
package com.torvonix.android.applock.pro.icon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app list's icons, loaded off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AppIconLoaderTest {

    @Test
    public void anIconThatCannotLoadIsDecodedOnceAndItsViewIsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static cache is cleared first, since an entry left by another test would make the
        // first load return true.
        AppIconLoader.cache.clear();
        AppIconLoader loader = new AppIconLoader(app);
        ImageView view = new ImageView(app);
        // The list names the uninstaller even where no such package is installed: it has no icon.
        IconRequest uninstaller = new IconRequest("com.android.packageinstaller", "");
        assertFalse(loader.load(view, uninstaller));
        // Polls at most 100 rounds of 20 ms, idling the main looper each round so the loader's
        // posted result reaches the view.
        for (int round = 0; round < 100 && !loader.pendingViews.isEmpty(); round++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(loader.pendingViews.isEmpty());
        ImageView another = new ImageView(app);
        assertTrue(loader.load(another, uninstaller));
        assertNotNull(another.getDrawable());
        loader.destroy();
    }
}
