/*
 * Shows the local themes in a grid and opens a preview for the tapped one. onCreate builds one
 * PushState per theme from parallel sources: names and type values come from resource arrays and
 * icons from a fixed drawable list. The entry whose type equals the saved theme type is marked
 * enabled. A tap goes through ThemeItemClickListener to startThemePreview, and when the preview
 * returns RESULT_OK the returned type is checked in the adapter. Analytics sessions open in
 * onStart and close in onStop.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.model.PushState;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;

import java.util.ArrayList;

public class ThemeActivity extends Activity {
    
    ThemeAdapter adapter;
    private ArrayList themes;
    FlurryStats tracker;
    private GridView gridView;
    private AppLockPreferences settings;
    
    public ThemeActivity() {
        super();
        themes = new ArrayList();
    }

    /**
     * The theme travels as a serializable extra under the same key that onActivityResult reads
     * back. The preview must therefore return an intent that still carries it. Request code 100
     * ties the result to this call.
     */
    static void startThemePreview(ThemeActivity activity, PushState themeInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_selected_theme_info", themeInfo);
        Intent intent = new Intent(activity, ThemePreviewActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled preview or any other request goes to the default handling; data is read only
        // on this OK path.
        if (requestCode == 100 && resultCode == RESULT_OK ) {
            PushState theme = (PushState) data.getSerializableExtra("extra_selected_theme_info");
            adapter.selectTheme(theme.getCount());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_select_theme);
        settings = AppLockPreferences.getInstance(this);
        tracker = ComponentProvider.getFlurryStats(this);
        final Resources res = getResources();
        
        final String[] themeNames = res.getStringArray(R.array.theme_local_name_list);
        int[] icons =  {R.drawable.theme_icon_default, R.drawable.theme_icon_red, 
                R.drawable.theme_icon_tech, R.drawable.theme_icon_green, 
                R.drawable.theme_icon_bluewhite, R.drawable.theme_icon_metal};
        int[] types = res.getIntArray(R.array.theme_local_type_list);
        
        // The loop is bounded by the six icons, so the name and type arrays must hold at least six
        // entries each. A PushState's count holds the theme type and its priority holds the icon
        // resource.
        for (int i = 0; i < icons.length; i++) {
            String text = themeNames[i];
            int count = types[i];
            boolean enable = (types[i] == settings.getThemeLocalType());
            int priority = icons[i];
            int type = count;
            PushState state = new PushState();
            state.setText(text);
            state.setCount(count);
            state.setEnabled(enable);
            if (type != 1 || type != 2) {
                state.setPriority(priority);
            }
            themes.add(state);
        }
        ActivityBarHelper.setTitleRes(this, R.string.theme_store_title);
        gridView = (GridView) findViewById(R.id.theme_grid);
        adapter = new ThemeAdapter(this, themes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.startSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tracker.endSession();
    }
}
