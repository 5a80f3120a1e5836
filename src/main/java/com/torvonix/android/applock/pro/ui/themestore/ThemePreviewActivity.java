/*
 * Previews a chosen theme on two swipeable pages, pattern and password, and lets the user confirm
 * it or, for type 3, choose a background. The selected PushState arrives in the intent; it picks
 * both page layouts and drives the password keypad adapter. Background choices flow through
 * showBackgroundSourceDialog, onBackgroundSourceSelected and onActivityResult into
 * setPreviewBackground. Along the way, pendingBgMode and background record what DoneClickListener
 * will apply and save. Finishing returns the incoming intent, so ThemeActivity can read the theme
 * back.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.model.PushState;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.PasswordKeypadAdapter;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.view.RecommendPagerAdapter;
import com.torvonix.android.applock.pro.view.TitleIndicatorSlider;
import com.torvonix.core.common.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemePreviewActivity extends Activity {
    
    PushState               selectedTheme;
    ThemeManager            themeManager;
    AppLockPreferences      settings;
    ViewPager               viewPager;
    TitleIndicatorSlider    titleSlider;
    ProgressDialog          progressDialog;
    /**
     * The chosen background bitmap. saveBackgroundIfNeeded writes it only when it is non-null and
     * pendingBgMode is 3.
     */
    Bitmap                  background;
    private List            pages;
    private RelativeLayout[] pageLayouts = new RelativeLayout[2];
    ImageView[]             previewImages = new ImageView[2];
    /**
     * -1 means nothing was chosen in this preview, 2 means the plain default background and 3
     * means a picked or captured image. On done the value is stored as the background type.
     */
    int                     pendingBgMode = -1;

    private void setupPasswordGrid() {
        // Only the page whose root id is applock_num_relativelayout gets the keypad adapter, built
        // for the selected theme type.
        for (RelativeLayout layout : pageLayouts) {
            if (layout.getId() == R.id.applock_num_relativelayout) {
                ((GridView) layout.findViewById(R.id.password)).setAdapter(
                        new PasswordKeypadAdapter(this, false, selectedTheme.getCount()));
            }
        }
    }

    /**
     * 处理背景来源对话框中的选择：0 相册，1 拍照，2 默认背景
     */
    static void onBackgroundSourceSelected(ThemePreviewActivity activity, int which) {
        if (which == 0) {
            AppUtils.pickImage(activity);
            activity.pendingBgMode = 3;
            activity.selectedTheme = (PushState) activity.getIntent()
                    .getSerializableExtra("extra_selected_theme_info");
        } else if (which == 1) {
            try {
                // If starting the camera throws, onSetBackgroundFailed shows a toast and the mode
                // becomes 2 instead of 3.
                AppUtils.captureImage(activity, ThemeManager.captureFilePath);
                activity.pendingBgMode = 3;
            } catch (IOException e) {
                activity.onSetBackgroundFailed();
            }
            activity.selectedTheme = (PushState) activity.getIntent()
                    .getSerializableExtra("extra_selected_theme_info");
        } else if (which == 2) {
            // Passing null clears both preview images and starts no loading.
            activity.setPreviewBackground(null, false);
            activity.pendingBgMode = 2;
        }
    }
    
    final void setPreviewBackground(Object img, boolean isNew) {
        if (img == null) {
            for (ImageView imageView : previewImages) {
                imageView.setImageResource(R.color.trans);
            }
        } else {
            // The wait dialog is created once and reused later. It is skipped while the activity
            // is finishing, but the image load still starts.
            if (!isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(this, null, this.getString(R.string.file_share_free_share_wait));
                    progressDialog.setCancelable(true);
                } else {
                    progressDialog.show();
                }
            }

            new ThemeImageLoadTask(this, img, isNew).execute(new Void[0]);
        }
    }
    
    final void onSetBackgroundFailed() {
        Toast.makeText(this, R.string.theme_setbg_failed, Toast.LENGTH_SHORT).show();
        // Falling back to 2 makes done store the plain background rather than an image that never
        // arrived.
        pendingBgMode = 2;
    }

    static void saveBackgroundIfNeeded(ThemePreviewActivity activity) {
        // Only an image choice with a loaded bitmap is written; choosing the default leaves the
        // saved file untouched.
        if (activity.background != null && activity.pendingBgMode == 3) {
            new SaveBackgroundTask(activity).execute(new Void[0]);
        }
    }

    static void finishWithResult(ThemePreviewActivity activity) {
        // The incoming intent still holds the theme extra, which ThemeActivity reads to move its
        // check mark.
        activity.setResult(RESULT_OK, activity.getIntent());
        activity.finish();
    }

    static void showBackgroundSourceDialog(ThemePreviewActivity activity) {
        AlertDialog.Builder builder = ThemedDialogs.themedBuilder(activity, true);
        builder.setTitle(R.string.theme_select_image);
        builder.setItems(R.array.theme_setbg_list, new ThemePreviewDialogListener(activity));
        builder.create().show();
    }

    static void dismissProgressDialog(ThemePreviewActivity activity) {
        // Does nothing when no dialog was ever created or the dialog is not showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result for request 1 or 2 counts as a failed background choice. OK results and
        // all other requests go on to the handling below.
        if (resultCode != RESULT_OK && 
                (requestCode == 2 || 
                requestCode == 1)) {
            onSetBackgroundFailed();
        } else {
            if (requestCode == 2) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    try {
                        InputStream input = resolver.openInputStream(originalUri);
                        // decodeStream returns null for undecodable content, which fails like a
                        // cancelled pick, and setPreviewBackground then clears the previews.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        IoUtils.closeQuietly(input);
                        if (bitmap == null) {
                            onSetBackgroundFailed();
                        }
                        setPreviewBackground(bitmap, true);
                    } catch (FileNotFoundException e) {
                        onSetBackgroundFailed();
                    }
                }
            } else if (requestCode == 1) {
                // For request 1 the image is read from captureFilePath rather than from data.
                setPreviewBackground(ThemeManager.captureFilePath, true);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview);      
        selectedTheme = (PushState) getIntent().getSerializableExtra("extra_selected_theme_info");
        themeManager = ThemeManager.getInstance(this);
        settings = AppLockPreferences.getInstance(this);
        
        ActivityBarHelper.setTitle(this, selectedTheme.getText());
        final View done = findViewById(R.id.theme_done_layout);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new DoneClickListener(this));
        
        titleSlider = (TitleIndicatorSlider) findViewById(R.id.slideTab);
        titleSlider.setTabListener(new PagerListener(this));
        // The theme type picks the layout for each page: index 0 is the pattern preview and index
        // 1 is the password preview.
        int theme = selectedTheme.getCount();        
        int[] layoutIds = {ThemeManager.getPreviewLayout(theme), ThemeManager.getPreviewPasswordLayout(theme)};

        for (int i = 0; i < pageLayouts.length; i ++) {
            pageLayouts[i] = (RelativeLayout) getLayoutInflater().inflate(
                    layoutIds[i], null);
            // Each page layout must contain an applock_previewbg view, because
            // setPreviewBackground writes to every entry of previewImages.
            previewImages[i] = (ImageView) pageLayouts[i].findViewById(R.id.applock_previewbg);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        
        this.pages = new ArrayList();
        this.pages.add(pageLayouts[0]);
        this.pages.add(pageLayouts[1]);
        viewPager.setAdapter(new RecommendPagerAdapter(this.pages));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ThemePagerListener(this));
        // This must run after pageLayouts is filled, since it walks the inflated page layouts.
        setupPasswordGrid();

        // Only type 3 shows the set-background button. Its preview starts from the saved image
        // when the stored background type is 3, and from cleared previews otherwise.
        if (selectedTheme.getCount() == 3) {
            if (settings.getThemeLocalBgType() == 3) {
                setPreviewBackground(themeManager.getBackgroundPath(), false);
            } else {
                setPreviewBackground(null, false);
            }
            final View view = findViewById(R.id.set_bg);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new ThemePreviewClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the chosen bitmap when the screen is destroyed.
        if (background != null) {
            background = null;
        }
    }
}
