/*
 * Binds a list of FlaggedPushInfo items to rows of the applock_item layout: an icon, the display
 * title, a lock or unlock badge and optional disguise labels. The list is held by reference, and
 * every mutator calls notifyDataSetChanged so the list view redraws. Rows reuse a ViewHolder kept
 * in the view tag. Icons come from an AppIconLoader that clearIconCache tears down.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.icon.AppIconLoader;
import com.torvonix.android.applock.pro.icon.IconRequest;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.model.PushContent;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts null, so getCount reports 0 until setItems supplies a list; addItem, addItemFirst or
	 * removeItem called before that would throw.
	 */
	private List<FlaggedPushInfo> items; // 已经加过锁的应用
	private AppIconLoader iconLoader;
	/**
	 * When false, the disguise label is hidden on every row, whatever the setting says.
	 */
	private boolean showDisguise = false;
	private AppLockPreferences securitySettings;

	public AppListAdapter(Context context, AppLockPreferences settings, boolean showDisguise) {
		this.context = context;
		iconLoader = new AppIconLoader(this.context);
		this.securitySettings = settings;
		this.showDisguise = showDisguise;
	}
	
	public final FlaggedPushInfo getItemAt(int position) {
		return items.get(position);
	}

	public final void clearIconCache() {
		if (iconLoader != null) {
			iconLoader.destroy();
		}
	}
	
	public final void addItem(FlaggedPushInfo item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later add and remove calls change that same
	 * list.
	 */
	public final void setItems(List<FlaggedPushInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Reads the item before removing it so it can be returned; an out-of-range position throws
	 * from the list.
	 */
	public final FlaggedPushInfo removeItem(int position) {
		FlaggedPushInfo item = getItemAt(position);
		items.remove(position);
		notifyDataSetChanged();
		return item;
	}
	
	public final void addItemFirst(FlaggedPushInfo item) {
		items.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The id is just the position, so ids shift when items are inserted or removed.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView titleText;
		ImageView lockIcon;
		TextView disguiseText;
		TextView bottomText;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			// 缓存控件,防止重复find
			v = LayoutInflater.from(context).inflate(R.layout.applock_item, null);
			holder = new ViewHolder();
			v.setTag(holder);
			holder.iconView = (ImageView) v.findViewById(R.id.item_icon);
			holder.titleText = (TextView) v.findViewById(R.id.item_lable);
			holder.lockIcon = (ImageView) v.findViewById(R.id.item_check);
			holder.disguiseText = (TextView) v.findViewById(R.id.disguise_text);
			holder.disguiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_isdisguised, 0, 0, 0);
			holder.disguiseText.setText(context.getString(R.string.applock_disguise_state_isdisguised));
			holder.bottomText = (TextView) v.findViewById(R.id.item_bottom_text);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		PushContent pushContent = getItemAt(position).getContent();
		// A recycled view is re-tagged with its current position, replacing the position it held
		// for an earlier row.
		holder.iconView.setTag(position);
		holder.titleText.setTag(position);
		holder.lockIcon.setTag(position);
		// Cancels the request left on this reused ImageView before issuing one for this row. When
		// load returns false, the system default app icon is shown instead.
		iconLoader.cancelLoad(holder.iconView);
		if (!iconLoader.load(holder.iconView, new IconRequest(pushContent.getTitle(), pushContent.getBody()))) {
			holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		// 设置应用名
		holder.titleText.setText(pushContent.getDisplayTitle());
		// If isShown is true the row shows the unlock drawable; otherwise it shows the locked one.
		if(getItemAt(position).isShown()) {
			holder.lockIcon.setBackgroundResource(R.drawable.app_unlock);
		} else {
			holder.lockIcon.setBackgroundResource(R.drawable.app_islocked);
		}
		// The disguise label appears only when showDisguise is set, the disguise setting is on and
		// the item is clicked. The bottom guide then offers to remove the disguise; an unclicked
		// item is instead told how to add one.
		if(showDisguise) {
			// 伪装
			if(securitySettings.isDisguiseEnabled()) {
				holder.disguiseText.setVisibility(View.VISIBLE);
				if (getItemAt(position).isClicked()) {
					holder.disguiseText.setVisibility(View.VISIBLE);
					holder.bottomText.setText(context.getString(R.string.applock_disguise_bottom_guide_remove_disguise));
				} else {
					holder.disguiseText.setVisibility(View.GONE);
					holder.bottomText.setText(context.getString(R.string.applock_disguise_bottom_guide_add_disguise));
				}
			} else {
				holder.disguiseText.setVisibility(View.GONE);
			}
		} else {
			holder.disguiseText.setVisibility(View.GONE);
		}
		return v;
	}
}
