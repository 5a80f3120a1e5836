/*
 * Adapter for the icon grid, where each PushExtra item holds a drawable id in its type and a
 * display name in its label. Rows are reused through an IconViewHolder stored as the view tag.
 * Every bind shows the tick and its background only on the row whose position equals the stored
 * selected index, so a reused cell never keeps a stale tick. getItemId returns the position
 * itself.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.model.PushExtra;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import java.util.List;

public final class IconSelectAdapter extends BaseAdapter {
    private Context context;
    private AppLockPreferences settings;
    private List items;

    public IconSelectAdapter(final Context context, final List items) {
        this.context = context;
        this.items = items;
        this.settings = AppLockPreferences.getInstance(context);
    }

    /**
     * Shows or hides the tick and its background together, so the two never disagree.
     */
    private static void setTickVisibility(final IconViewHolder holder, final int visibility) {
        holder.tickBg.setVisibility(visibility);
        holder.tick.setVisibility(visibility);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        IconViewHolder holder;
        if (res == null) {
            res = LayoutInflater.from(context).inflate(R.layout.icon_select_item, null);
            holder = new IconViewHolder(this);
            res.setTag(holder);
            holder.icon = (ImageView) res.findViewById(R.id.app_icon);
            holder.name = (TextView) res.findViewById(R.id.app_name);
            holder.tick = (ImageView) res.findViewById(R.id.tick_icon);
            holder.tickBg = (ImageView) res.findViewById(R.id.tick_bg);
        } else {
            holder = (IconViewHolder) res.getTag();
        }

        PushExtra item = (PushExtra) items.get(position);
        holder.icon.setImageResource(item.getType());
        holder.name.setText(item.getLabel());
        // Example: with a stored index of 2, row 2 shows the tick and every other row hides it.
        // The preference is read on each bind, so a changed selection appears on the next redraw.
        if (position == settings.getIconSelectedNum()) {
            setTickVisibility(holder, View.VISIBLE);
        } else {
            setTickVisibility(holder, View.GONE);
        }
        return res;
    }
}
