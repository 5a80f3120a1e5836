/*
 * Shows a first-run guide, and several empty subclasses reuse it, each under its own class name.
 * onCreate starts the main service, fills a ViewFlipper with five text pages and a ViewPager with
 * five images, and wires listeners that read and write this activity's package-private page
 * fields. If a lock password already exists, it opens the lock screen and finishes instead.
 * Otherwise it stores the index of the launching class as the selected icon number. onResume
 * closes the guide once a password has been set.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.service.ServiceStarter;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.settings.GuideConfig;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;

public class GuideActivity extends Activity {

    // viewpager
    ViewPager viewPager;
    // viewflipper
    ViewFlipper viewFlipper;
    // viewpager lastPage
    int lastPage = 0;
    // viewpager currentPage
    int currentPage = 0;
    /**
     * represent slide item resource id
     */
    int[] itemIds = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5 };
    /**
     * represent slide items
     */
    TextView[] itemViews = new TextView[itemIds.length];

    /**
     * Create ViewFlipper Child View
     */
    private View createGuideView(String text1, String text2) {
        // Inflates a fresh layout on each call, so every flipper page owns its own pair of text
        // views.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.guide_viewflipper, null);
        TextView topTextView = (TextView) view.findViewById(R.id.topTextView);
        topTextView.setText(text1);
        TextView bottomTextView = (TextView) view.findViewById(R.id.bottomTextView);
        bottomTextView.setText(text2);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        
        // The service starts on every create, before the password check below, so it runs even
        // when the guide closes at once.
        ServiceStarter.startMainService(this);
        
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        // Five pages are added in order. GuidePageChangeListener keeps them in step with the five
        // pager images and five slide items by index.
        viewFlipper.addView(createGuideView(getString(R.string.applock_guide_view1_text1), getString(R.string.applock_guide_view1_text2)));
        viewFlipper.addView(createGuideView(getString(R.string.applock_guide_view2_text1), getString(R.string.applock_guide_view2_text2)));
        viewFlipper.addView(createGuideView(getString(R.string.applock_guide_view3_text1), getString(R.string.applock_guide_view3_text2)));
        viewFlipper.addView(createGuideView(getString(R.string.applock_guide_view4_text1), getString(R.string.applock_guide_view4_text2)));
        viewFlipper.addView(createGuideView(getString(R.string.applock_guide_view5_text1), getString(R.string.applock_guide_view5_text2)));

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Tapping a pager image calls GuideNextListener, which moves the pager one page forward.
        GuidePagerAdapter adapter = new GuidePagerAdapter(getApplicationContext());
        adapter.setListener(new GuideNextListener(this));
        viewPager.setAdapter(adapter);

        // init slide item
        for (int i = 0; i < itemViews.length; i++) {
            // Slide items are looked up index for index from itemIds, so itemViews[i] is the
            // indicator for page i.
            itemViews[i] = (TextView) findViewById(itemIds[i]);
        }

        RelativeLayout numLockLayout = (RelativeLayout) findViewById(R.id.numLockRelativeLayout);
        RelativeLayout patternLockLayout = (RelativeLayout) findViewById(R.id.patternLockRelativeLayout);

        // The number and pattern layouts each start the lock screen for a result, with different
        // style arguments.
        numLockLayout.setOnClickListener(new NumLockClickListener(this));

        patternLockLayout.setOnClickListener(new PatternLockClickListener(this));

        // Set after itemViews is filled, since onPageSelected indexes that array.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        
        AppLockPreferences settings = AppLockPreferences.getInstance(GuideActivity.this);
        
        // Once a password exists, the lock screen opens in place of the guide and the guide closes.
        if (ComponentProvider.getLockManager(GuideActivity.this).hasPassword()) {
            // Uses the stored password style. The finish() that follows removes the guide, so back
            // does not return to it.
            Intent intent = LockScreenLauncher.createLockIntent(GuideActivity.this, settings.getPwStyle(),
                3, getPackageName());
            startActivity(intent);
            finish();
        } else {
            // choose icon
            final Intent launchIntent = getIntent();
            // getComponent names the class that was launched, so a start through one of the empty
            // subclasses yields that subclass's name.
            ComponentName componentName = launchIntent.getComponent();
            String className = componentName.getClassName();

            // index of the launching alias class, -1 if none matches
            int position = -1;
            if (className != null) {
                // Finds the first matching entry. For example, a match at index 2 stores icon
                // number 2.
                for (int i = 0; i < GuideConfig.guideActivities.length; i++) {
                    if (className.equals(GuideConfig.guideActivities[i])) {
                        position = i;
                        break;
                    }
                }
            }

            // An unknown class leaves the stored icon number unchanged.
            if (position != -1) {
                settings.setIconSelectedNum(position);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the guide whenever it resumes once a password exists.
        if (ComponentProvider.getLockManager(this).hasPassword()) {
            finish();
        }
    }
}
