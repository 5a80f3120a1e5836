/*
 * Shows a grid of icon choices for the lock app. onCreate loads the preferences and sets the
 * title. It then binds an IconSelectAdapter built from the setting screen's parallel icon and name
 * arrays, and an IconClickListener handles taps. The grid, handler and settings fields are
 * package-visible because the listener and IconHandler read them to mark the choice, store it and
 * finish.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.model.PushExtra;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangeApplockIconActivity extends Activity {
    GridView iconGrid;
    /**
     * Receives the selection messages posted by IconClickListener. It is created as the activity
     * is constructed, so it is bound to that thread's looper.
     */
    Handler handler = new IconHandler(this);
    AppLockPreferences settings;

    /**
     * Builds one PushExtra per icon, with the drawable id as its type and the resolved name as its
     * label. appNameIds must be at least as long as appIconIds.
     */
    private List buildIconItems() {
        List items = new ArrayList();
        for (int i = 0; i < AppLockSettingActivity.appIconIds.length; i++) {
            PushExtra item = new PushExtra();
            item.setType(AppLockSettingActivity.appIconIds[i]);
            item.setLabel(this.getString(AppLockSettingActivity.appNameIds[i]));
            items.add(item);
        }
        return items;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_applock_icon_layout);
        settings = AppLockPreferences.getInstance(this);
        ActivityBarHelper.setTitleRes(this, R.string.change_applock_icon_activity_title);
        iconGrid = (GridView) findViewById(R.id.icon_gridview);
        iconGrid.setAdapter(new IconSelectAdapter(this, buildIconItems()));
        iconGrid.setOnItemClickListener(new IconClickListener(this));

    }
}
