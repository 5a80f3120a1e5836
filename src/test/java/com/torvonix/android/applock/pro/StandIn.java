package com.torvonix.android.applock.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.update.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import server.MakerServer;

/** Test helpers for the jobs that talk to the maker's servers. */
public final class StandIn {

    /** The maker's servers' stand-in on 127.0.0.1:80, where the surefire hosts file points the .example names. */
    public static MakerServer start(File statUploads) throws IOException {
        return new MakerServer(new InetSocketAddress("127.0.0.1", 80), new File("stubs/server/data"), statUploads);
    }

    /** Runs the main looper until condition holds (background threads deliver through it), failing after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Drops the singletons a process keeps, which outlive a test's application in one JVM. */
    public static void freshProcess() throws ReflectiveOperationException {
        clear(AppLockPreferences.class, "instance");
        clear(ComponentProvider.class, "recommendManager");
        clear(ComponentProvider.class, "notificationHelper");
        clear(UpdateManager.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
