/*
 * Handles a grid tap. If the tapped position differs from the stored selection, it shows the
 * tapped cell's pressed background. It then posts a message to the activity's handler with the new
 * position in arg1 and the old one in arg2. Tapping the current selection does nothing.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.torvonix.android.applock.pro.R;

final class IconClickListener implements AdapterView.OnItemClickListener {
    final ChangeApplockIconActivity activity;

    IconClickListener(final ChangeApplockIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, final View view, final int position, long id) {
        int selected = this.activity.settings.getIconSelectedNum();
        if (position != selected) {
            if (view != null) {
                view.findViewById(R.id.clicked_bg).setVisibility(View.VISIBLE);
            }
            final Message message = new Message();
            message.arg1 = position;
            message.arg2 = selected;
            this.activity.handler.sendMessage(message);
        }
    }
}
