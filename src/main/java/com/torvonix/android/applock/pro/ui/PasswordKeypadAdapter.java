/*
 * Grid adapter that builds the password keypad, with one cell per entry of a string array
 * resource, each drawn from the given theme's images. For each cell it derives a key value from
 * the position. When keys are enabled it attaches a click listener that sends that value through
 * the callback set by setKeyListener. The callback is read at click time, so it may be set after
 * the cells are built.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;

public class PasswordKeypadAdapter extends BaseAdapter
{
	private Activity context;
	
	/**
	 * The array's length sets the cell count; getView maps positions 0 to 11 to key values.
	 */
	private String[] keys;
	
	private boolean keysEnabled;
	
	PasswordKeyCallback keyListener;
	private int theme;
	
	public PasswordKeypadAdapter(Activity activity, boolean keysEnabled,
	        int theme)
	{
		this.context = activity;
		this.keysEnabled = keysEnabled;
		this.keys = activity.getResources().getStringArray(
				R.array.password_values);
		this.theme = theme;
	}
	
	public final void setKeyListener(PasswordKeyCallback keyListener)
	{
		this.keyListener = keyListener;
	}
	
	public int getCount()
	{
		return keys.length;
	}
	
	public Object getItem(int position)
	{
		return keys[position];
	}
	
	public long getItemId(int position)
	{
		// Every item reports id 0, so ids cannot tell cells apart; the key value kept in each
		// holder serves that purpose instead.
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PasswordKeyViewHolder viewHolder;
		// A fresh view is inflated and its holder cached as the tag. A recycled view reuses its
		// tagged holder, so every field the holder carries is set again below.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.password, parent, false);
			
			// 保留只要的对象至viewHolder里面
			viewHolder = new PasswordKeyViewHolder(this);
			viewHolder.layout = (FrameLayout) convertView
					.findViewById(R.id.pwd_item_click_layout);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.pwd_item_click_img);
			convertView.setTag(viewHolder);
		}
		else
		{
			// 省略重复查找对象过程，直接取出上次保留对象的对象
			viewHolder = (PasswordKeyViewHolder) convertView.getTag();
		}
		
		ThemeManager themeManager = ThemeManager.getInstance(context);
		Drawable drawable = themeManager.getPasswordItemDrawable(theme, keysEnabled);
		if (drawable != null)
		{
			convertView.findViewById(R.id.pwd_item_click_layout)
					.setBackgroundDrawable(drawable);
		}
		
		// The theme's item height becomes the image's minimum height, so no cell is shorter than
		// the theme asks.
		int kbItemHeight = themeManager.getPasswordItemHeight(theme);
		viewHolder.imageView.setMinimumHeight(kbItemHeight);
		
		int drawableId = themeManager.getPasswordDrawableId(theme, position,
				keysEnabled);
		
		viewHolder.imageView.setImageResource(drawableId);
		
		int unDownDrawableId = ThemeManager.getPasswordItemUpDrawable(theme,
				keysEnabled);
		// -1 means the theme has no up-state image, and the background image view is then left
		// untouched.
		if (unDownDrawableId != -1)
		{
			ImageView unDownImageView = (ImageView) convertView
					.findViewById(R.id.pwd_item_click_img_bg);
			unDownImageView.setVisibility(View.VISIBLE);
			unDownImageView.setImageResource(unDownDrawableId);
		}
		
		// Positions map to a phone-style pad: 0 to 8 give 1 to 9, 10 gives 0, 9 gives -2 and 11
		// gives -1. For example, position 4 yields 5, and position 10 first gets 11 and is then
		// set to 0.
		if (position != 9 && position != 11)
		{
			viewHolder.keyValue = position + 1;
			if (position == 10)
			{
				viewHolder.keyValue = 0;
			}
		}
		else
		{
			if (position == 9)
			{
				viewHolder.keyValue = -2;
			}
			if (position == 11)
			{
				viewHolder.keyValue = -1;
			}
		}
		
		// Click handling is attached only when the keys are enabled; otherwise cells get no
		// listener here.
		if (keysEnabled)
		{
			// A new listener is made on each bind, and it reads the holder from the tag only when
			// clicked.
			convertView.setOnClickListener(new PasswordItemClickListener(this));
		}
		
		Display display = context.getWindowManager().getDefaultDisplay();
		final int screenHeight = display.getHeight();
		final int screenWidth = display.getWidth();
		// A square display counts as landscape, since portrait needs a width strictly smaller than
		// the height.
		final boolean isPortrait = screenWidth < screenHeight ? true : false;
		if (!isPortrait)
		{
			// In landscape each cell's layout height is a quarter of the screen height; a
			// 720-pixel-tall screen gives 180. Portrait keeps the layout's own height.
			int h = screenHeight / 4;
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) viewHolder.layout
					.getLayoutParams();
			lp.height = h;
		}
		
		return convertView;
	}
}
