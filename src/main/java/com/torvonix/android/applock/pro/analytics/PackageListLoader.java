/*
 * Reads a list file from the app's assets under list-package and returns one entry per line,
 * trimmed and lower-cased. Blank lines become empty strings. On an open or read error it logs the
 * stack trace and returns the lines read so far, so the result is never null but may be empty.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PackageListLoader {
    public static List readPackageList(Context context, String fileName) {
        return readLinesFromAssets(context, "list-package" + File.separator + fileName);
    }

    /**
     * 从Assets中读取列表文件
     *
     * @param context 上下文
     * @return 包名列表
     */
    private static List readLinesFromAssets(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        List packageList = new ArrayList();

        try {
            // Decodes with the platform default charset, since no charset is given.
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            reader = new BufferedReader(inputStreamReader);
            String s;
            while ((s = reader.readLine()) != null) {
                if (s != null) {
                    packageList.add(s.trim().toLowerCase());
                }
            }
            return packageList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageList;
    }
}
