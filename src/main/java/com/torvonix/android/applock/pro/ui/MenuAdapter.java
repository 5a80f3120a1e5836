/*
 * Feeds the home menu list with one row per title from a string array resource; each row has a
 * title, a split line and an optional new mark. Rows are reused through a MenuItemHolder stored as
 * the view tag. setNewMarkIds supplies the positions that may show a new mark, and such a mark
 * shows only while the preference flag for that position is unset. Row 0 is handled on its own: it
 * shows its mark while the activity's setup is not complete.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.UrlHelper;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

final class MenuAdapter extends BaseAdapter {
    private Context context;
    private String[] menuTitles;
    /**
     * getItemId indexes this array by position, so it needs at least as many entries as the title
     * array that getCount follows.
     */
    private Integer[] menuIcons = {
            R.drawable.applock_menu_setting_icon,
            R.drawable.applock_menu_disguise_icon,
            R.drawable.applock_menu_update_icon,
            R.drawable.applock_menu_feedback_icon,
            R.drawable.applock_menu_score_icon,
            R.drawable.applock_menu_about_icon
    };

    /**
     * Positions that may show a new mark. The field stays null until setNewMarkIds is called, and
     * until then only row 0's setup mark can appear.
     */
    private int[] newMarkIds;
    final AppLockActivity activity;

    MenuAdapter(final AppLockActivity activity, final Context context) {
        this.activity = activity;
        final Resources resources = activity.getResources();
        menuTitles = resources.getStringArray(R.array.applock_menu_string_array);
        this.context = context;
    }

    public final void setNewMarkIds(final int[] newMarkIds) {
        this.newMarkIds = newMarkIds;
    }

    @Override
    public final int getCount() {
        return menuTitles.length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is simply the position, boxed as an Integer.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return menuIcons[position].intValue();
    }

    @Override
    public final View getView(int position, final View convertView, final ViewGroup parent) {
        View res = convertView;
        MenuItemHolder holder = null;
        if (res == null) {
            res = activity.getLayoutInflater().inflate(R.layout.home_menu_list_item, null);
            holder = new MenuItemHolder(this);
            holder.title = (TextView) res.findViewById(R.id.menu_title);
            holder.splitLine = (ImageView) res.findViewById(R.id.menu_item_split_line);
            holder.newMark = (TextView) res.findViewById(R.id.menu_item_new_mark);
            res.setTag(holder);
        } else {
            holder = (MenuItemHolder) res.getTag();
        }
        // Set on every bind, as a reused row may come from another position. Only the last item
        // hides its split line.
        holder.newMark.setVisibility(View.GONE);
        holder.splitLine.setVisibility(position == this.menuTitles.length - 1 ? View.GONE : View.VISIBLE);

        if (this.newMarkIds != null) {
            for (int markId : this.newMarkIds) {
                // Row 0 is skipped here because only the setup check below drives its mark.
                // Example: with newMarkIds {2, 4}, row 4 shows a mark unless flag 4 under
                // applock_menu_new_mark_key is set.
                if (position != 0
                        && markId == position
                        && !AppLockPreferences.getInstance(context).hasFlag(
                        "applock_menu_new_mark_key", markId)) {
                    holder.newMark.setText(Html.fromHtml(UrlHelper.appendMark("", true)));
                    holder.newMark.setVisibility(View.VISIBLE);
                    // One matching id is enough, so the search stops at the first hit.
                    break;
                }
            }
        }

        // Runs after the loop, so for row 0 the setup state alone decides whether the mark shows.
        if (position == 0 && !this.activity.isSetupComplete()) {
            holder.newMark.setText(Html.fromHtml(UrlHelper.appendMark("", true)));
            holder.newMark.setVisibility(View.VISIBLE);
        }

        holder.title.setText(menuTitles[position]);
        return res;
    }
}
