package tmq.cooler.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cp.phone.cooler.R;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on Robolectric, its host here; run by name (README), outside the normal test
 * run, and asserts nothing. Launches the manifest's MAIN/LAUNCHER activity as a launcher does,
 * with the sticky battery broadcast carrying -Dtemperature (tenths of a degree) and this
 * machine's memory figures, lets it run for -Dseconds, prints what the screen shows and saves
 * its picture as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sent before setup so the battery state is already there when the activity starts. The
        // default 352 means 35.2 degrees.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("temperature", Integer.getInteger("temperature", 352)));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // A line reads like "MemTotal:   2048 kB", and splitting on runs of spaces gives the
            // name, the number and the unit. A line whose field is missing leaves that figure at
            // 0.
            String[] field = line.split(" +");
            if (field[0].equals("MemTotal:")) {
                // The kernel counts in kB, so 2048 kB becomes 2097152 bytes.
                memoryInfo.totalMem = Long.parseLong(field[1]) * 1024;
            } else if (field[0].equals("MemAvailable:")) {
                memoryInfo.availMem = Long.parseLong(field[1]) * 1024;
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        // Resolves the manifest's MAIN/LAUNCHER activity. With no such activity this is null and
        // the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Passing the launch intent makes getIntent() return what a launcher would send.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // The worker thread posts in real time; the main looper's clock follows it.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 7);
        // With the default of 7 seconds, this runs about 70 rounds of 100 ms each.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        Activity activity = controller.get();
        System.out.println("Started " + launcher.getName());
        System.out.println("Temperature: " + text(activity, R.id.tempValue) + "  " + text(activity, R.id.tempStatus));
        System.out.println("CPU: " + text(activity, R.id.cpuPercent) + "  Memory: " + text(activity, R.id.memPercent));

        View decor = activity.getWindow().getDecorView();
        // The decor has its size from the layout run by setup. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, or this throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
        // Takes the activity down in order so its pause, stop and destroy code runs too.
        controller.pause().stop().destroy();
    }

    private static CharSequence text(Activity activity, int id) {
        // Throws if the id is absent or its view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText();
    }
}
