/*
 * Orders PushInfo items so that those whose content title is in the pinned list come before the
 * rest. Within each group, items are ordered by display title using the default-locale Collator.
 * ascending is only ever set to true here, so the order is always ascending.
 */
package com.torvonix.android.applock.pro.analytics;

import com.torvonix.android.applock.pro.model.PushInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListFirstComparator implements Comparator {
    //list列表
    private List pinned = new ArrayList();
    //升降序
    private boolean ascending;
    private final Collator collator = Collator.getInstance();

    private ListFirstComparator(List pinned){
        this.pinned = pinned;
        ascending = true;
    }

    public static final ListFirstComparator create(List pinned){
        return new ListFirstComparator(pinned);
    }

    @Override
    public final int compare(Object lhs, Object rhs){
        PushInfo info1 = (PushInfo) lhs;
        PushInfo info2 = (PushInfo) rhs;

        String pkg1 = info1.getContent().getTitle();
        String pkg2 = info2.getContent().getTitle();

        String app1 = info1.getContent().getDisplayTitle();
        String app2 = info2.getContent().getDisplayTitle();

        // When both items are pinned or both are unpinned, they are compared by display title.
        if ((pinned.contains(pkg1)) && (pinned.contains(pkg2)) || !pinned.contains(pkg1) && !pinned.contains(pkg2)) {
            if (ascending){
                return collator.compare(app1, app2);
            }else{
                return collator.compare(app2, app1);
            }
        }else if ((pinned.contains(pkg1)) && !pinned.contains(pkg2)){
            // When only lhs is pinned it sorts first; the remaining case, where only rhs is
            // pinned, returns 1.
            return -1;
        }else{
            return 1;
        }
    }
}
