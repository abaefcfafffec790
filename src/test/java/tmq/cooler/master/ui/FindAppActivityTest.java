/*
 * Tests FindAppActivity against real host processes. runApp makes the package folder, starts a
 * perl process named after the package and registers a matching package with the shadow
 * PackageManager. It records each folder and process it creates so that tearDown can undo exactly
 * those. openFinder builds the activity, then advances real time and looper time together until
 * the clear button shows. One test checks which apps are listed; the other checks what clear
 * kills, saves and opens.
 */
package tmq.cooler.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cp.phone.cooler.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The finder reads this machine's /proc through android-processes: each app here is a perl
 * process named after its package, with /data/data/package present (made as root).
 */
@RunWith(RobolectricTestRunner.class)
public class FindAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Process> processes = new ArrayList<>();
    /**
     * Holds only folders that did not exist before, so tearDown never removes one it found in
     * place.
     */
    private final List<File> madeDirs = new ArrayList<>();
    /**
     * Null until openFinder runs; tearDown skips the lifecycle calls in that case.
     */
    private ActivityController<FindAppActivity> controller;

    /** Runs a process that android-processes takes for the app packageName, installed with flags. */
    private void runApp(String packageName, int flags) throws Exception {
        File dir = new File("/data/data", packageName);
        // Walks up from the package folder and records every missing ancestor. If only /data
        // exists, both /data/data/pkg and /data/data are recorded.
        for (File made = dir; !made.exists(); made = made.getParentFile()) {
            madeDirs.add(made);
        }
        dir.mkdirs();
        // Setting $0 renames the perl process to the package. The 60-second sleep outlasts the
        // test, and tearDown kills the process earlier.
        processes.add(new ProcessBuilder("perl", "-e", "$0 = '" + packageName + "'; sleep 60").start());
        // The test app's own package is already known to the package manager, so only its folder
        // and process are made.
        if (!packageName.equals(app.getPackageName())) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // The label is the package name, which is why a row's name text can be compared with
            // the package.
            info.applicationInfo.nonLocalizedLabel = packageName;
            info.applicationInfo.flags = flags;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Opens the finder and lets its scan run, then the loader's animation end. */
    private FindAppActivity openFinder() throws Exception {
        // Gives the new perl processes time to start and set their names before the scan reads
        // /proc.
        Thread.sleep(300);
        controller = Robolectric.buildActivity(FindAppActivity.class).setup();
        FindAppActivity activity = controller.get();
        // At most 60 rounds of a 100 ms real sleep plus 100 ms of looper time, about six seconds,
        // for the background scan to finish and reveal clear.
        for (int i = 0; i < 60 && activity.clear.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Two more seconds of looper time carry the loader's animation to its end.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return activity;
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Process process : processes) {
            process.destroy();
            // waitFor reaps each process, so none is left running once the test returns.
            process.waitFor();
        }
        // Deepest first, so each folder is empty when its turn comes.
        madeDirs.sort((a, b) -> b.getPath().length() - a.getPath().length());
        for (File dir : madeDirs) {
            // delete leaves any folder that is not empty, so only the emptied folders made by
            // runApp go.
            dir.delete();
        }
    }

    @Test
    public void finderListsAppsButNotSystemAppsOrItself() throws Exception {
        // Three candidates: a plain app, a system app and the test app itself; only the first may
        // appear in the list.
        runApp("com.example.game", 0);
        runApp("com.example.settings", ApplicationInfo.FLAG_SYSTEM);
        runApp(app.getPackageName(), 0);
        FindAppActivity activity = openFinder();
        assertEquals(View.INVISIBLE, activity.rotateloading.getVisibility());
        assertEquals(1, activity.list.getAdapter().getItemCount());
        View row = activity.list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("com.example.game", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        assertTrue(((CheckBox) row.findViewById(R.id.checked)).isChecked());
        assertEquals(1, ((ProgressBar) row.findViewById(R.id.level)).getProgress());

        // Pausing is expected to finish the finder. It is resumed again so that tearDown's
        // pause-stop-destroy chain starts from a resumed activity.
        controller.pause();
        assertTrue(activity.isFinishing());
        controller.resume();
    }

    @Test
    public void clearKillsSelectedAppsOnlySavesClearTimeAndOpensCoolingScreen() throws Exception {
        runApp("com.example.game", 0);
        runApp("com.example.chat", 0);
        FindAppActivity activity = openFinder();
        assertEquals(2, activity.appList.size());
        // The last row is unchecked: were it killed as well, it would be the last package killed.
        View row = activity.list.findViewHolderForAdapterPosition(1).itemView;
        // Unchecking the second row leaves only the first app selected for clearing.
        row.findViewById(R.id.checked).performClick();
        String killed = activity.appList.get(0).packageName;
        assertEquals(activity.appList.get(1).packageName, ((TextView) row.findViewById(R.id.name)).getText().toString());

        long before = System.currentTimeMillis();
        activity.clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("clear_time", 0) >= before);
        assertEquals(Cooler2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The kill happens off the main thread, so this polls for up to five seconds until the
        // shadow ActivityManager records a background kill.
        for (int i = 0; i < 50 && activityManager.getBackgroundPackage() == null; i++) {
            Thread.sleep(100);
        }
        // The extra 200 ms gives any later kill time to overwrite the recorded package before the
        // check.
        Thread.sleep(200);
        assertEquals(killed, activityManager.getBackgroundPackage());
    }
}
