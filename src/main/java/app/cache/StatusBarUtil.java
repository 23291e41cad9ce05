/*
 * Switches the status bar and navigation bar between light and dark icon styles and makes the
 * status bar transparent. On stock Android it sets system UI visibility flags on the window's
 * decor view, and on MIUI and Flyme it uses reflection on vendor-specific window fields. The two
 * mode setters first try both vendor hooks, each of which silently does nothing when its class or
 * field is absent, then apply the stock flags on API 23 and above. Each setSystemUiVisibility call
 * replaces the whole flag set, so the method that runs last decides the final flags, except
 * setStatusBarIconMode, which reads and edits the current flags.
 */
package app.cache;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 设置浅色模式状态栏
     */
    @TargetApi(23)
    public static void setStatusBarLightMode(Activity activity) {
        // Both vendor hooks run on every device. Where the vendor class or field is absent, the
        // reflective lookup throws and the hook's empty catch swallows it, so the order of these
        // two calls does not matter.
        setMiuiStatusBarDarkMode(activity, false);
        setMeizuStatusBarDarkMode(activity, false);

        if (Build.VERSION.SDK_INT >= 23) {

            // These flags replace any set earlier, so a layout-stable or navigation-bar bit set
            // before this call is cleared. The light-status-bar bit makes the system draw status
            // bar icons dark, so they show on a light background.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置深色模式状态栏
     */
    @TargetApi(23)
    public static void setStatusBarDarkMode(Activity activity) {
        setMiuiStatusBarDarkMode(activity, true);
        setMeizuStatusBarDarkMode(activity, true);

        if (Build.VERSION.SDK_INT >= 23) {

            // Leaving out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR clears it, so the system draws light
            // icons, while content still lays out behind the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置导航栏图标深浅（Android 8.0及以上）
     */
    @TargetApi(26)
    public static void setStatusBarIconMode(Activity activity, Boolean isLight) {

        // isLight is unboxed, so passing null throws a NullPointerException.
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Starting from the current flags keeps bits set by the other methods. Below API 26 the
        // navigation-bar bit is left as it is and only the fullscreen-layout bit is added.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (isLight) {
            if (currentApiVersion >= 26) {
                flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        } else {
            if (currentApiVersion >= 26) {
                flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 修改MIUI状态栏颜色
     *
     * @param darkmode 是否把状态栏文字及图标颜色设置为深色
     */
    public static void setMiuiStatusBarDarkMode(@NonNull Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {
            // The flag value is read from the vendor class at run time. getField finds only public
            // fields, and a missing class, field or method throws and ends in the empty catch.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);

            Class[] paramsTypes = new Class[2];
            paramsTypes[0] = int.class;
            paramsTypes[1] = int.class;
            Method extraFlagField = clazz.getMethod("setExtraFlags", paramsTypes);
            // The flag is always passed as the second argument, and as the first argument only
            // when darkmode is true. Otherwise the first argument is 0.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);

        } catch (Exception ignored) {

        }
    }

    /**
     * Meizu Flyme状态栏黑色
     */
    public static void setMeizuStatusBarDarkMode(@NonNull Activity activity, boolean is6Black) {
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // getDeclaredField with setAccessible allows reading fields that are not public. The
            // flag constant is static, so it is read with a null instance.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            // Only the dark-icon bit is changed; every other bit in meizuFlags keeps its value.
            if (is6Black) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(layoutParams, value);
            // setAttributes pushes the edited attributes back to the window so the change takes
            // effect.
            activity.getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {

        }
    }

    /**
     * 设置透明状态栏
     */
    public static void setTranslucentStatusBar(Activity activity) {
        // API 19 and 20 only have the translucent-status window flag. From API 21 content is laid
        // out behind the bar and its colour is set to fully transparent.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            //透明状态栏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
