/*
 * Dialog preference that shows a single-choice list and keeps the chosen entry value as a string
 * field. Dialog labels come from itemsResId, while the stored value is looked up by position in
 * entryValues, so the two arrays must line up. showDialog builds the list, optionally marking
 * items whose flag is not yet recorded, and hands clicks to SingleChoiceClickListener, which
 * updates index and value, records the flag and notifies the listeners.
 */
package com.torvonix.android.applock.pro.view.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.StyleableIds;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.analytics.UrlHelper;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

public class CustomListPreference extends DialogPreference {

	private String titleText;
	private int itemsResId;
	/**
	 * Item pre-selected when the dialog opens; a click updates index but not this field, so
	 * callers set it through setCheckedIndex.
	 */
	private int checkedIndex;
	ValueChangeListener changeListener;
	private PreClickListener preClickListener;
	private String value;
	/**
	 * Position of the last clicked item, written by the dialog listener.
	 */
	private int index = 0;
	/**
	 * When non-null, showDialog marks unseen items listed in keyIndices, and clicks record flags
	 * under this key.
	 */
	private String key;
	private int[] keyIndices;

	Context context;
	private CharSequence[] entryValues;
	private LayoutInflater inflater;
	private CharSequence[] entries;

	public CustomListPreference(Context context) {

		this(context, null);
		setPositiveButtonText(R.string.btn_ok);
		setNegativeButtonText(R.string.cancel_text);
	}

	public CustomListPreference(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;

		// Styled attribute 0 is read as entries and attribute 1 as entryValues; either is null
		// when that attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ListEntriesAttrs);
		entries = typedArray.getTextArray(0);
		entryValues = typedArray.getTextArray(1);
		typedArray.recycle();
	}

	private DialogInterface.OnClickListener createClickListener(String prefKey) {

		return new SingleChoiceClickListener(this, prefKey);
	}

	final boolean hasFlagKey() {

		return key != null;
	}

	public final void useLanguageEntryValues() {

		entryValues = context.getResources().getTextArray(R.array.language_setting_values);
	}

	public final void setEntriesResId(int resId) {

		entries = context.getResources().getTextArray(resId);
	}

	public final void setPreClickListener(PreClickListener clickListener) {

		this.preClickListener = clickListener;
	}

	public final void setChangeListener(ValueChangeListener changeListener) {

		this.changeListener = changeListener;
	}

	public final void setValue(String value) {

		this.value = value;
	}

	public final void setKeyIndices(String key, int[] keyIndices) {

		this.key = key;
		this.keyIndices = keyIndices;
	}

	public final void setEntryValues(CharSequence[] entryValues) {

		this.entryValues = entryValues;
	}

	public final String getValue() {

		// With no value set, the first entry value is the fallback, so entryValues must hold at
		// least one item; an empty array throws here.
		if (null == value) {
			value = entryValues[0].toString();
		}
		return value;
	}

	public final void selectValueAt(int index) {

		// Maps a list position to its entry value; for example, position 2 with entryValues {a, b,
		// c} stores c.
		this.value = entryValues[index].toString();
	}

	public final void setTitleText(String title) {

		this.titleText = title;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setCheckedIndex(int index) {

		this.checkedIndex = index;
	}

	public final void setItemsResId(int resId) {

		this.itemsResId = resId;
	}

	// Redeclared here so the dialog listener in this package can call it.
	@Override
	protected boolean callChangeListener(Object newValue) {

		return super.callChangeListener(newValue);
	}

	@Override
	protected void onBindView(View view) {

		TextView title = (TextView) view.findViewById(R.id.title_text);
		TextView summary = (TextView) view.findViewById(R.id.summary_text);

		if (title != null) {
			title.setText(getTitle());
		}

		if (summary != null) {

			summary.setVisibility(getSummary() == null || getSummary().toString().trim().equals("") ? View.GONE : View.VISIBLE);
			summary.setText(getSummary());
		}
		super.onBindView(view);
	}

	@Override
	protected void onClick() {

		// The pre-click hook runs before the base class opens the dialog, so it can change items
		// or checkedIndex first.
		if (preClickListener != null) {
			preClickListener.onPreClick();
		}
		super.onClick();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout follows the enabled state at the time the row view is created.
		return inflater.inflate(isEnabled() ? R.layout.preference : R.layout.preference_disable, parent, false);
	}

	@Override
	public void setDefaultValue(Object defaultValue) {

		value = (String) defaultValue;
	}

	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);
		// Copied here because showDialog takes the dialog title from titleText.
		titleText = title.toString();
	}

	@Override
	protected void showDialog(Bundle state) {

		AlertDialog.Builder builder = ThemedDialogs.themedBuilder(context, true);
		builder.setTitle(titleText);

		if (hasFlagKey()) {
			CharSequence[] items = context.getResources().getTextArray(itemsResId);
			AppLockPreferences pref = AppLockPreferences.getInstance(context);
			// Each listed index whose flag is absent gets a mark appended and is rendered as HTML;
			// every index must be a valid position in items.
			for (int index : keyIndices) {
				boolean notSeen = !pref.hasFlag(key, index);
				if (notSeen) {
					items[index] = Html.fromHtml(UrlHelper.appendMark(items[index].toString(), true));
				}
			}

			builder.setSingleChoiceItems(items, checkedIndex, createClickListener(key));
		} else {
			// Without a flag key the resource id is passed directly and no items are marked.
			builder.setSingleChoiceItems(itemsResId, checkedIndex, createClickListener(key));
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
