package com.torvonix.android.applock.pro.ui.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.ui.AppLockActivity;
import com.torvonix.android.applock.pro.ui.AppLockPasswordActivity;
import com.torvonix.android.applock.pro.ui.ApplockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    private static final int GREEN = 0xff00ff00;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pickingAThemeChangesTheLockScreensLook() throws Exception {
        AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        main.findViewById(R.id.theme_btn_layout).performClick();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        GridView grid = (GridView) themes.findViewById(R.id.theme_grid);
        assertEquals(6, grid.getAdapter().getCount());
        ThemePreviewActivity preview = openPreview(themes, 1);
        preview.findViewById(R.id.theme_done_layout).performClick();
        shadowOf(themes).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.theme_item_check).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.theme_item_check).getVisibility());
        // A theme screen made again while the preview was open gets the result before it draws.
        Robolectric.buildActivity(ThemeActivity.class).create().get()
                .onActivityResult(100, Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        int red = app.getColor(android.R.color.holo_red_dark);
        assertEquals(red, lockScreenColour(AppLockPasswordActivity.class));
        TestHost.newProcess();
        assertEquals(red, lockScreenColour(ApplockPatternActivity.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumImageBecomesTheLockScreenBackground() throws Exception {
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(greenPng()));
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ThemePreviewActivity preview = openPreview(themes, 0);
        preview.findViewById(R.id.set_bg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        preview.findViewById(R.id.theme_done_layout).performClick();

        assertTrue(new File(app.getFilesDir(), "themebg.jpg").exists());
        assertEquals(GREEN, lockScreenPixel());
        TestHost.newProcess();
        assertEquals(GREEN & 0xfff0f0f0, lockScreenPixel() & 0xfff0f0f0);
    }

    @Test
    public void aCameraPhotoIsReadFromTheCaptureFile() throws Exception {
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(media);
        ThemePreviewActivity preview = openPreview(Robolectric.buildActivity(ThemeActivity.class).setup().get(), 0);
        preview.findViewById(R.id.set_bg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(MediaProvider.SCANNED, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(ThemeManager.captureFilePath)) {
            out.write(greenPng());
        }
        shadowOf(preview).receiveResult(camera.intent, Activity.RESULT_OK, null);
        preview.findViewById(R.id.theme_done_layout).performClick();
        assertEquals(GREEN, lockScreenPixel());
    }

    @Test
    public void aCancelledPickFallsBackToTheDefaultColour() {
        ThemePreviewActivity preview = openPreview(Robolectric.buildActivity(ThemeActivity.class).setup().get(), 0);
        preview.findViewById(R.id.set_bg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.theme_setbg_failed), ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.theme_done_layout).performClick();
        View lock = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get().findViewById(R.id.applock_num_relativelayout);
        assertEquals(app.getColor(R.color.applock_bg_color), ((ColorDrawable) lock.getBackground()).getColor());
    }

    /** The system media store: it scans the file the camera is to write and names its entry. */
    public static class MediaProvider extends ContentProvider {
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/8");
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static ThemePreviewActivity openPreview(ThemeActivity themes, int position) {
        GridView grid = (GridView) themes.findViewById(R.id.theme_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowActivity.IntentForResult preview = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(100, preview.requestCode);
        return Robolectric.buildActivity(ThemePreviewActivity.class, preview.intent).setup().get();
    }

    private static int lockScreenColour(Class<? extends Activity> lockScreen) {
        Activity lock = Robolectric.buildActivity(lockScreen).setup().get();
        View root = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        return ((ColorDrawable) root.getBackground()).getColor();
    }

    private static int lockScreenPixel() {
        View lock = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get().findViewById(R.id.applock_num_relativelayout);
        return ((BitmapDrawable) lock.getBackground()).getBitmap().getPixel(0, 0);
    }

    private static byte[] greenPng() {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
