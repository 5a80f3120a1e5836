/*
 * Maps a local theme type to the layouts, drawables, colors and sizes used by the lock screens and
 * their previews. It also manages the custom background of type 3. A single instance, created
 * lazily with the application context, holds the current theme and the cached background bitmap;
 * the static lookups need no instance. Most lookups follow one pattern: types 4, 5, 6, 7 and 8
 * pick the red, tech, green, bluewhite and metal variants, and any other value falls back to the
 * default resource.
 */
package com.torvonix.android.applock.pro.ui.themestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.model.PushState;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.common.utils.SdCardUtils;
import com.torvonix.android.common.utils.StorageException;

import java.io.File;
import java.io.IOException;

public final class ThemeManager {

    /**
     * Path on external storage where a captured photo is written and from which the preview reads
     * it back.
     */
    public static final String captureFilePath;

    public static final String themeDir;
    
    private static ThemeManager instance;

    static {
        // Both paths are fixed when the class loads; the directory itself is created in the
        // constructor.
        themeDir = SdCardUtils.getPath("/.zdbox/theme");
        captureFilePath = SdCardUtils.getPath("/.zdbox/theme/" + "capture.jpg");
        
    }

    private PushState currentTheme;
    
    Context context;
    /**
     * Decoded custom background shared by applyBackground and PreviewBackgroundTask. It stays null
     * until it is set or loaded, and then lives as long as the singleton.
     */
    Bitmap customBackground;

    private ThemeManager(Context context) {
        this.context =  context.getApplicationContext();
        // If the theme directory cannot be created, the error is only logged and construction
        // still succeeds.
        try {
            SdCardUtils.makeDirs(themeDir);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StorageException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获得主题预览背景
     */
    public static int getPreviewLayout(int localType) {
        int layout = R.layout.theme_preview_pattern;
        if (localType == 4) {
            layout = R.layout.theme_preview_pattern_red;
        } else if (localType == 5) {
            layout = R.layout.theme_preview_pattern_tech;
        } else if (localType == 7) {
            layout = R.layout.theme_preview_pattern_bluewhite;
        } else if (localType == 8) {
            layout = R.layout.theme_preview_pattern_metal;
        } else if (localType == 6) {
            layout = R.layout.theme_preview_pattern_green;
        }
        return layout;
    }
    
    /**
     * Only types 7 and 8 have a raised-key drawable. Every other type gets -1, which callers must
     * check before using it as a resource id.
     */
    public static int getPasswordItemUpDrawable(int localType, boolean enable) {
        int res = -1;
        if (localType == 8) {
            res = enable ? R.drawable.applock_pw_item_up_metal : R.drawable.metal_password_item_up_normal;
        } else if (localType == 7) {
            res = enable ? R.drawable.applock_password_item_bluewhite : R.drawable.bluewhite_password_bg_normal;
        }
        return res;
    }
    
    
    /**
     * The instance is created on the first call. Later calls ignore their context argument and
     * return the same instance.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * 获得主题预览密码
     */
    public static int getPreviewPasswordLayout(int localType) {
        int layout = R.layout.theme_preview_password;
        if (localType == 4) {
            layout = R.layout.theme_preview_password_red;
        } else if (localType == 8) {
            layout = R.layout.theme_preview_password_metal;
        } else if (localType == 5) {
            layout = R.layout.theme_preview_password_tech;
        } else if (localType == 6) {
            layout = R.layout.theme_preview_password_green;
        } else if (localType == 7) {
            layout = R.layout.theme_preview_password_bluewhite;
        }
        return layout;
    }

    /**
     * 获得锁屏密码页面的主题布局
     */
    public static int getPasswordLayout(int localType) {
        int layout = R.layout.applock_password;
        if (localType == 4) {
            layout = R.layout.applock_password_red;
        } else if (localType == 5) {
            layout = R.layout.applock_password_tech;
        } else if (localType == 8) {
            layout = R.layout.applock_password_metal;
        } else if (localType == 7) {
            layout = R.layout.applock_password_bluewhite;
        } else if (localType == 6) {
            layout = R.layout.applock_password_green;
        }
        return layout;
    }
    
    /**
     * 获得锁屏图形密码页面的主题布局
     */
    public static int getPatternLayout(int localType) {
        int layout = R.layout.applock_pattern;
        if (localType == 4) {
            layout = R.layout.applock_pattern_red;
        } else if (localType == 5) {
            layout = R.layout.applock_pattern_tech;
        } else if (localType == 8) {
            layout = R.layout.applock_pattern_metal;
        } else if (localType == 7) {
            layout = R.layout.applock_pattern_bluewhite;
        } else if (localType == 6) {
            layout = R.layout.applock_pattern_green;
        }
        return layout;
    }

    /**
     * 获得键盘非选中效果
     */
    public static int getPasswordUncheckedDrawable(int localType) {
        int drawable = R.drawable.password_unchecked;
        if (localType == 4) {
            drawable = R.drawable.red_password_unchecked;
        } else if (localType == 5) {
            drawable = R.drawable.tech_password_unchecked;
        } else if (localType == 8) {
            drawable = R.drawable.metal_password_unchecked;
        } else if (localType == 7) {
            drawable = R.drawable.bluewhite_password_unchecked;
        } else if (localType == 6) {
            drawable = R.drawable.green_password_unchecked;
        }
        return drawable;
    }

    /**
     * 获得键盘选中效果
     */
    public static int getPasswordCheckedDrawable(int localType) {
        int drawable = R.drawable.password_checked;
        if (localType == 4) {
            drawable = R.drawable.red_password_checked;
        } else if (localType == 5) {
            drawable = R.drawable.tech_password_checked;
        } else if (localType == 8) {
            drawable = R.drawable.metal_password_checked;
        } else if (localType == 7) {
            drawable = R.drawable.bluewhite_password_checked;
        } else if (localType == 6) {
            drawable = R.drawable.green_password_checked;
        }
        return drawable;
    }
    
    /**
     * 获得当前主题id
     */    
    public final int getCurrentThemeId() {
        // If setCurrentTheme was never called, the current theme is built once from the saved type
        // and then cached.
        if (currentTheme == null) {
            AppLockPreferences settings = AppLockPreferences.getInstance(context);
            currentTheme = new PushState();
            currentTheme.setCount(settings.getThemeLocalType());
        }
        return currentTheme.getCount();
    }

    /**
     * 根据主题和按键序号获得密码键盘按键的图片资源id
     */
    public final int getPasswordDrawableId(int localType, int num, boolean isVisible) {
        // Builds a drawable resource name from a theme prefix and the key number, then resolves it
        // by name at run time. Keys 0 to 8 map to digits 1 to 9, key 9 to the back key, key 10 to
        // digit 0 and key 11 to delete. For example, type 7 with num 11 and isVisible false gives
        // bluewhite_password_item_delete_bg_normal, while num 3 gives bluewhite_password_4.
        String prefix = "password_";
        String normalSuffix = "";
        if (localType == 4) {
            prefix = "red_password_";
            normalSuffix = "";
        } else if (localType == 5) {
            prefix = "tech_password_";
            normalSuffix = isVisible ? "" : "_normal";
        } else if (localType == 8) {
            prefix = "metal_password_";
            normalSuffix = "";
        } else if (localType == 7) {
            prefix = "bluewhite_password_";
            // For bluewhite and green, the _normal suffix applies only to the back and delete
            // keys; tech applies it to every key.
            normalSuffix = (isVisible || num != 11 && num != 9) ? "" : "_normal";
        } else if (localType == 6) {
            prefix = "green_password_";
            normalSuffix = (isVisible || num != 11 && num != 9) ? "" : "_normal";
        }

        String idStr = "";
        if (num == 10) {
            idStr = prefix + "0";
        } else if (num == 9) {
            idStr = prefix + "item_back_bg";
        } else if (num == 11) {
            idStr = prefix + "item_delete_bg";
        } else {
            idStr = prefix + (num + 1);
        }
        if (!isVisible) {
            idStr += normalSuffix;
        }
        // getIdentifier returns 0 when no drawable has the built name, so a missing variant yields
        // 0 rather than an exception.
        return context.getResources().getIdentifier(idStr, "drawable", context.getPackageName());
    }
    
    /**
     * 设置自定义背景
     */
    public final void setCustomBackground(Bitmap bitmap) {
        customBackground = bitmap;
    }
    
    /**
     * 为视图设置默认主题的背景
     */
    public final void applyBackground(View view) {
        AppLockPreferences settings = AppLockPreferences.getInstance(context);
        // Only theme type 3 takes a custom background; for other types the view is left untouched.
        // Background type 2 selects the plain color. Otherwise the cached bitmap is used or, if it
        // is absent, loaded asynchronously from the saved file.
        if (settings.getThemeLocalType() == 3) {
            if (settings.getThemeLocalBgType() == 2) {
                view.setBackgroundColor(context.getResources().getColor(R.color.applock_bg_color));
            } else if (customBackground != null) {
                view.setBackgroundDrawable(new BitmapDrawable(customBackground));
            } else {
                new PreviewBackgroundTask(this, view).execute(new Void[0]);
            }
        }
    }
    
    /**
     * 设置当前主题
     */
    public final void setCurrentTheme(PushState theme) {
        currentTheme = theme;
    }
    
    /**
     * 返回设置的背景图片路径
     */
    public final String getBackgroundPath() {
        // The file lives in the app's internal files directory and is written by
        // SaveBackgroundTask.
        return context.getFilesDir().getAbsolutePath() + File.separator + "themebg.jpg";
    }

    /**
     * 获得密码键盘项的图形背景
     */
    public final Drawable getPasswordItemDrawable(int localType, boolean whitebg) {
        int id;
        // Type 3 and unknown types share one pair of resources, and whitebg chooses between
        // applock_password_item and password_item_nomal.
        if (localType == 3) {
            id = (whitebg ? R.drawable.applock_password_item : R.drawable.password_item_nomal);
        } else {
            if (localType == 4) {
                if (!whitebg) {
                    id = R.drawable.red_password_item_nomal;
                } else {
                    id = R.drawable.applock_password_item_red;
                }
            } else if (localType == 5) {
                // Types 5 and 7 return null instead of a drawable, so callers must handle a null
                // item background.
                return null;
            } else if (localType == 8) {
                // Metal uses the same drawable whatever whitebg is.
                id = R.drawable.metal_password_item;
            } else if (localType == 7) {
                return null;
            } else if (localType == 6) {
                if (whitebg) {
                    id = R.drawable.applock_password_item_green;
                } else {
                    id = R.drawable.green_password_item_bg_unselect;
                } 
            } else {
                id = whitebg ? R.drawable.applock_password_item : R.drawable.password_item_nomal;
            }
        }
        return context.getResources().getDrawable(id);
    }
    
    public final int getPasswordItemHeight(int localType) {
        int height = context.getResources().getInteger(R.integer.applock_password_item_minheight);
        // Type 6 returns 0. For other types the resource value is scaled by density: for example,
        // 60 at density 1.5 gives 90 pixels.
        if (localType == 6) {
            height = 0;
        }
        return (int) (height * AppUtils.getDensity(context));
    }
    
    /**
     * 获得密码键盘项的文字颜色
     */
    public final int getPasswordTextColor(int localType) {
        int colorId;
        if (localType == 3) {
            colorId = R.color.password_text_color;
        } else if (localType == 4) {
            colorId = R.color.theme_red_forget_pw_textcolor;
        } else if (localType == 5) {
            colorId = R.color.theme_tech_pw_text_color;
        } else if (localType == 8) {
            colorId = R.color.light_blue;
        } else if (localType == 7) {
            colorId = R.color.theme_bluewhite_pw_text_color;
        } else if (localType == 6) {
            colorId = R.color.theme_green_pw_text_color;
        } else {
            colorId = R.color.password_text_color;
        }
        return context.getResources().getColor(colorId);
    }
}
