/*
 * Decides whether an incoming push may be shown and records push ids in a file on external
 * storage. shouldShowPush drops a push whose id PushTarget already found in that file. Otherwise
 * it appends the id and then drops the push if compareVersions found the advertised package
 * version not newer than the installed one. hasPushId and saveId share the ids file, a run of
 * "id:<number>|" entries. Every drop is logged with its reason through FlurryStats and Analytics.
 */
package com.torvonix.android.applock.pro.push.rule;

import android.content.Context;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.analytics.Analytics;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.SdCardUtils;
import com.torvonix.android.common.utils.StorageException;

import java.io.IOException;

public final class PushFilter {

    /**
     * saveId creates this directory before writing idsFilePath inside it.
     */
    public static final String zdpushDir = SdCardUtils.getPath("/.zdpush/");
    public static final String idsFilePath = SdCardUtils.getPath("/.zdpush/ids.txt");

    /**
     * 2 = 没有安装
     * 0 = 推送的版本比已安装的版本高
     * 1 = 其他情况
     */
    public static int compareVersions(Context context, String pkg, String v1) {
        // result stays 1 unless cmp ends at exactly 1. cmp starts at -1, which is also what a
        // lower pushed version leaves. -2 marks a level where only one version has another
        // segment. Both of those end as result 1.
        int result = 1;
        int cmp = -1;

        // 安装了
        if (AppUtils.isPackageInstalled(context, pkg)) {
            String v2 = AppUtils.getVersionName(context, pkg);
            System.out.println("v1 = " + v1 + "  v2 = " + v2);
            int p1First = v1.indexOf('.');
            int p2First = v2.indexOf('.');

            // Segments are compared left to right as integers, and each break compare leaves the
            // block with cmp as already set.
            compare: {
                // Numeric, not textual: "12" against "9" parses to 12 > 9, so cmp becomes 1 and
                // the result is 0.
                if (p1First == -1 && p2First == -1) {
                    if (Integer.parseInt(v1) > Integer.parseInt(v2)) {
                        cmp = 1;
                    } else if (Integer.parseInt(v1) == Integer.parseInt(v2)) {
                        cmp = 0;
                    }
                    break compare;
                } else if (p1First == -1 || p2First == -1) {
                    cmp = -2;
                    break compare;
                }

                String v1Rest = v1.substring(p1First + 1);
                String v2Rest = v2.substring(p2First + 1);
                String v1First = v1.substring(0, p1First);
                String v2First = v2.substring(0, p2First);
                int v1Major = Integer.parseInt(v1First);
                int v2Major = Integer.parseInt(v2First);

                // "2.0" against "1.9" decides on 2 > 1 without reading the rest. A lower pushed
                // major leaves cmp at -1.
                if (v1Major > v2Major) {
                    cmp = 1;
                } else if (v1Major >= v2Major) {
                    int p1Second = v1Rest.indexOf('.');
                    int p2Second = v2Rest.indexOf('.');
                    if (p1Second == -1 && p2Second == -1) {
                        if (Integer.parseInt(v1Rest) > Integer.parseInt(v2Rest)) {
                            cmp = 1;
                        } else if (Integer.parseInt(v1Rest) == Integer.parseInt(v2Rest)) {
                            cmp = 0;
                        }
                        break compare;
                    } else if (p1Second == -1 || p2Second == -1) {
                        cmp = -2;
                        break compare;
                    }

                    String v1Second = v1Rest.substring(0, p1Second);
                    String v2Second = v2Rest.substring(0, p2Second);
                    String v1Tail = v1Rest.substring(p1Second + 1);
                    String v2Tail = v2Rest.substring(p2Second + 1);
                    int v1Minor = Integer.parseInt(v1Second);
                    int v2Minor = Integer.parseInt(v2Second);

                    if (v1Minor > v2Minor) {
                        cmp = 1;
                    } else if (v1Minor >= v2Minor) {
                        // Takes the piece before the next dot, so a tail of "3.4" yields 3.
                        int v1Patch = Integer.parseInt(v1Tail.split("\\.")[0]);
                        int v2Patch = Integer.parseInt(v2Tail.split("\\.")[0]);

                        if (v1Patch > v2Patch) {
                            cmp = 1;
                        } else if (v1Patch >= v2Patch) {
                            int p1Third = v1Tail.indexOf('.');
                            int p2Third = v2Tail.indexOf('.');
                            // With no fourth segment on either side, reaching here means the
                            // patches are equal, so the versions are equal.
                            if (p1Third == -1 && p2Third == -1) {
                                if (v1Patch == v2Patch) {
                                    cmp = 0;
                                    break compare;
                                }
                            } else if (p1Third == -1 || p2Third == -1) {
                                cmp = -2;
                                break compare;
                            }

                            String v1Third = v1Tail.substring(0, p1Third);
                            String v2Third = v2Tail.substring(0, p2Third);
                            String v1Last = v1Tail.substring(p1Third + 1);
                            String v2Last = v2Tail.substring(p2Third + 1);
                            int v1Build = Integer.parseInt(v1Third);
                            int v2Build = Integer.parseInt(v2Third);

                            if (v1Build > v2Build) {
                                cmp = 1;
                            } else if (v1Build >= v2Build) {
                                // A fifth segment such as "4.5" reaches parseInt with a dot and
                                // throws NumberFormatException out of this method, as does any
                                // non-numeric segment at any level.
                                int v1End = Integer.parseInt(v1Last);
                                int v2End = Integer.parseInt(v2Last);

                                if (v1End > v2End) {
                                    cmp = 1;
                                } else if (v1End >= v2End) {
                                    cmp = 0;
                                }
                            }
                        }
                    }
                }
            }

            // Only a strictly newer pushed version maps to 0; equal or older stays 1.
            if (cmp == 1) {
                result = 0;
            }
        } else {
            // 没有安装
            result = 2;
        }

        return result;
    }

    /**
     * Each reason is sent twice: once inside a FlurryStats session opened and closed here, and
     * once as an Analytics event keyed by string resources.
     */
    private static void logNoShowReason(Context context, int res) {
        FlurryStats fs = ComponentProvider.getFlurryStats(context);
        fs.startSession();
        fs.logPushChangeReason(res);

        Analytics.logEventByRes(context, R.string.flurry_push_change_value_event,
                R.string.flurry_push_no_show_reason_param, res);
        fs.endSession();
    }

    public static boolean hasPushId(long pushId) {
        String contents = FileUtils.readString(idsFilePath);

        // Null contents leave nothing to search, so the id counts as unseen.
        if (contents == null)
            return false;

        boolean result = false;

        // String.split drops the empty piece after the final '|', so "id:7|id:9|" yields two
        // entries.
        String[] entries = contents.split("\\|");
        for (String entry : entries) {
            // Takes the text after ':', e.g. "id:42" gives "42", and parses it as a long.
            String id = entry.substring(entry.indexOf(':') + 1);

            // A non-numeric entry makes Long.parseLong throw NumberFormatException out of this
            // method.
            if (Long.parseLong(id) == pushId) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean shouldShowPush(Context context, PushTarget target) {
        // A null target is shown, and no id is written.
        boolean show = true;

        if (target != null) {
            // shownByOthers came from hasPushId in PushTarget.fromJson, so a repeated id is
            // dropped before anything is saved.
            if (target.isShownByOthers()) {
                show = false;
                PushFilter.logNoShowReason(context, R.string.flurry_push_no_show_reason_param_others_show);
            } else {
                // 保存一份记录
                PushFilter.saveId(target.getPushId());

                // The id is already saved at this point, so a push dropped for the installed
                // version still counts as seen next time.
                int versionCheckResult = target.getVersionCheck();

                // Only 1 (installed, not older) suppresses. 0 (newer), 2 (not installed) and -1
                // (no version given) are all shown.
                if (versionCheckResult == 1) {
                    show = false;
                    logNoShowReason(context, R.string.flurry_push_no_show_reason_param_user_have_installed);
                }
            }
        }

        return show;
    }

    private static boolean saveId(long id) {
        // Stays false if makeDirs or writeString throws; shouldShowPush ignores the returned
        // value.
        boolean result = false;

        // The trailing '|' separates this entry from the next in the list hasPushId splits.
        String entry = "id:" + id + "|";
        try {
            SdCardUtils.makeDirs(zdpushDir);
            result = FileUtils.writeString(idsFilePath, entry, true);
        } catch (IOException e) {
            // 目录无法创建时不保存
        } catch (StorageException e) {
            // 目录无法创建时不保存
        }

        return result;
    }
}
