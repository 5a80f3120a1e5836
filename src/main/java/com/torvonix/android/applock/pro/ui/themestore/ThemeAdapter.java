/*
 * Adapts the list of theme PushState entries to grid cells that show an icon, a name and a check
 * mark. Each entry's enabled flag decides whether its cell shows the check mark and icon
 * background. getView remembers the last enabled entry it drew as selectedTheme. selectTheme uses
 * that to clear the old check before enabling the new type and redrawing.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.model.PushState;

import java.util.ArrayList;

public final class ThemeAdapter extends BaseAdapter {
    @Override
    public final int getCount() {
        return themes.size();
    }

    @Override
    public final Object getItem(final int pos) {
        return getTheme(pos);
    }

    @Override
    public final long getItemId(final int pos) {
        return pos;
    }
    
    /**
     * 选择主题
     * @param localType
     */
    public final void selectTheme(int localType) {
        // Clears the old check first, so after the redraw only the new type is marked. Before any
        // row is drawn there is none: the list was then built with the saved type checked.
        if (selectedTheme != null) {
            selectedTheme.setEnabled(false);
        }
        final ArrayList<PushState> themeList = themes;
        // Every entry with a matching type is enabled, so duplicate types in the list would all
        // end up checked.
        for (int i = 0, size = themeList.size(); i < size; i++) {
            PushState theme = themeList.get(i);
            if (theme.getCount() == localType) {
                theme.setEnabled(true);
            }
        }
        notifyDataSetChanged();
    }
    
    public final PushState getTheme(final int pos) {
        return (PushState) themes.get(pos);
    }
    
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ThemeItemViewHolder holder;
        View view;
        
        // A recycled cell already carries its holder in its tag, so the child views are looked up
        // only when a new cell is inflated.
        if (convertView == null) {
            view = inflater.inflate(R.layout.theme_select_item, null);
            holder = new ThemeItemViewHolder();
            view.setTag(holder);
            holder.icon = (ImageView) view.findViewById(R.id.theme_item_icon);
            holder.title = (TextView) view.findViewById(R.id.theme_item_text);
            holder.checkMark = (ImageView) view.findViewById(R.id.theme_item_check);
            holder.iconBg = (ImageView) view.findViewById(R.id.theme_item_icon_bg);
        } else {
            view = convertView;
            holder = (ThemeItemViewHolder) view.getTag();
        }
        
        final PushState theme = getTheme(position);
        final boolean isSelected = theme.isEnabled();
        holder.title.setText(theme.getText());
        final int type = theme.getCount();
        
        // For types 1 and 2 no icon resource is set, so the cell keeps whatever image its
        // ImageView already shows.
        if (type != 1 && type != 2) {
            holder.icon.setImageResource(theme.getPriority());
        }
        // The check mark and icon background are set on every bind, because a recycled cell may
        // still show them from an earlier entry.
        int visibility =  View.INVISIBLE;
        if (isSelected) {
            selectedTheme = theme;
            visibility = View.VISIBLE;
        }
        holder.checkMark.setVisibility(visibility);
        holder.iconBg.setVisibility(visibility);
        return view;
    }
    
    public ThemeAdapter(Context context, ArrayList themes) {
        super();
        this.themes = themes;
        this.context = context;
    }
    
    private Context context;

    private PushState selectedTheme;
    private ArrayList   themes;

}
