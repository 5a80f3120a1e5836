/*
 * Both text helpers use UTF-8 and close their streams in finally. readString swallows I/O errors
 * and returns null, while writeString lets them propagate. deleteDir removes a tree depth-first.
 */
package com.torvonix.android.common;

import com.torvonix.core.common.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/** Reads, writes and deletes files as UTF-8 text. */
public final class FileUtils {

    /** Returns the whole file, or null if it is missing or unreadable. */
    public static String readString(String path) {
        Reader reader = null;
        try {
            // Failures to open, including a missing file, land in the IOException catch and give
            // null.
            reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            StringWriter writer = new StringWriter();
            IoUtils.copy(reader, writer);
            return writer.toString();
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    public static boolean writeString(String path, String content, boolean append) throws IOException {
        // With append true the content is added to the end; with false an existing file is
        // truncated first.
        Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
        try {
            writer.write(content);
        } finally {
            // Closing flushes the writer, so a failure while flushing surfaces here as an
            // IOException.
            writer.close();
        }
        return true;
    }

    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File file) {
        // listFiles returns null for a plain file or an unreadable directory, and such a path is
        // simply deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored. If any child remains, deleting the directory fails
                // and false is returned.
                deleteDir(child);
            }
        }
        return file.delete();
    }
}
