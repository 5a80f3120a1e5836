package com.torvonix.android.applock.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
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
}
