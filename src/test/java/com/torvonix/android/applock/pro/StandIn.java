package com.torvonix.android.applock.pro;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

import server.MakerServer;

/** Test helpers for the jobs that talk to the maker's servers. */
public final class StandIn {

    /** The maker's servers' stand-in on 127.0.0.1:80, where the surefire hosts file points the .example names. */
    public static MakerServer start(File statUploads) throws IOException {
        return new MakerServer(new InetSocketAddress("127.0.0.1", 80), new File("stubs/server/data"), statUploads);
    }
}
