/*
 * Static stream helpers: copy moves all characters from a reader to a writer and returns their
 * count; closeQuietly closes while ignoring null and IOException.
 */
package com.torvonix.core.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/** Stream copying and closing. */
public final class IoUtils {

    /**
     * Neither stream is closed or flushed; callers own both.
     */
    public static long copy(Reader in, Writer out) throws IOException {
        char[] buffer = new char[4096];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
