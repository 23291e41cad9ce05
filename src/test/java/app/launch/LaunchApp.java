/*
 * A manual launch run, not an assertion test. It starts the StandIn server, reports free storage,
 * builds whatever activity the manifest marks as launcher and idles the main looper. It then
 * prints the activity's state, any activity it started and any dialog still showing. Native
 * graphics mode lets the screenshots be drawn from the real view hierarchies.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.cache.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the manifest's Application, then its launcher activity, run
 * for app.runSeconds of simulated time; prints what is on screen and saves screenshots under
 * target/start/. Not a *Test, so `mvn test` leaves it out; StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /** What a phone with 2 GiB free reports for the storage the app checks (4 KiB blocks). */
    public static void deviceStorage() {
        // ShadowStatFs uses 4096-byte blocks, so 524,288 free and available blocks make
        // 2,147,483,648 bytes, which is 2 GiB; the 2,000,000 total blocks make about 8.2 GB.
        ShadowStatFs.registerStats(StoragePaths.INSTANCE.getExternalPath(), 2_000_000, 524_288, 524_288);
    }

    @Test
    public void start() throws Exception {
        StandIn.start();
        deviceStorage();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + " package " + app.getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no MAIN/LAUNCHER
        // activity.
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        // The class is taken from the intent's component, so the manifest alone decides which
        // activity is built.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] launcher activity " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Simulated time runs for app.runSeconds seconds, 3 when the property is unset, which lets
        // delayed posts such as a splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("app.runSeconds", 3)));

        // The intent the launcher started during that time, if any, shows where the app navigated.
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("[start] " + cls.getSimpleName() + (activity.isFinishing() ? " finishing" : " on screen")
                + (next == null ? "" : ", started " + next));
        save(activity.getWindow().getDecorView(), "launcher.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and only while it still shows.
        if (dialog != null && dialog.isShowing()) {
            // AppCompat alert dialogs carry their title in alertTitle; other dialogs have no such
            // view, so the title prints empty.
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            System.out.println("[start] dialog on screen: " + (title == null ? "" : title.getText()));
            save(dialog.getWindow().getDecorView(), "dialog.png");
        }
    }

    private static void save(View view, String name) throws IOException {
        // A view that was never laid out has zero size, and createBitmap rejects a zero dimension.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        // Under the configured qualifiers a full-screen decor view is 360 by 640 dp at the xhdpi
        // factor of 2, giving 720 by 1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // The app.screenshots property moves the output directory; mkdirs creates it when it is
        // missing.
        File out = new File(System.getProperty("app.screenshots", "target/start"), name);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the image.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] screenshot " + out.getPath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
