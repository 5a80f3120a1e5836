/*
 * Robolectric calls onSetupApplicationState before each test's application is set up, so every
 * test starts from TestHost.newProcess's reset. Checked exceptions become IllegalStateException to
 * fit the hook's signature.
 */
package com.torvonix.android.applock.pro;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Starts every test as a new app process would: without the singletons an earlier test left behind. */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            TestHost.newProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
