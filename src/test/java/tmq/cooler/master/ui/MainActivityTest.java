/*
 * Tests MainActivity launched the way a launcher would, with the battery reading sent as a sticky
 * broadcast before setup. The main looper is paused under Robolectric, so tests advance it with
 * idleFor for chart refreshes, clicks and worker samples. Where a background thread produces the
 * data, real sleeps are paired with looper time. tearDown always runs the rest of the lifecycle
 * and then idles, so each test must leave its activity resumed.
 */
package tmq.cooler.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import cp.phone.cooler.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import tmq.cooler.master.receiver.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; stays null if a test fails before launching, and tearDown checks for that.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the launcher activity as a launcher does, with the battery at temperature. */
    private MainActivity launch(int temperature) throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", temperature));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity before building the activity
        // with that same intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Advances only the main looper's clock; it does not wait in real time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The activity must be left resumed; pausing unregisters it from EventBus before the idle. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherActivityStartsWithViewsBoundAndActionBarHidden() throws Exception {
        MainActivity activity = launch(352);
        assertNotNull(activity.chart);
        assertNotNull(activity.find);
        assertNotNull(activity.memProgress);
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void chartStepShowsTemperatureAndAlertsOnlyAboveForty() throws Exception {
        MainActivity activity = launch(452);
        assertEquals(View.VISIBLE, activity.chart.getVisibility());
        // After refreshChart and 1.5 s of looper time, a reading of 452 must show a value of at
        // least 45.2 and below 46.2, with the alert text in red.
        activity.refreshChart();
        idleFor(1500);
        float shown = Float.parseFloat(activity.tempValue.getText().toString());
        assertTrue(shown >= 45.2f && shown < 46.2f);
        assertEquals(app.getString(R.string.temp_alert), activity.tempStatus.getText().toString());
        assertEquals(Color.RED, activity.tempStatus.getCurrentTextColor());

        // A new sticky reading of 30.0 degrees; the short idle delivers it before the next
        // refresh.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 300));
        idleFor(100);
        activity.refreshChart();
        idleFor(1500);
        // At 30.0 degrees the OK text is expected in white.
        assertEquals(app.getString(R.string.temp_is_ok), activity.tempStatus.getText().toString());
        assertEquals(Color.WHITE, activity.tempStatus.getCurrentTextColor());
    }

    @Test
    public void workerSampleReachesUsageTextsAndBars() throws Exception {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1000 of 4000 is 25%, the figure expected both in memPercent's text and in memProgress.
        memoryInfo.totalMem = 4000;
        memoryInfo.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        MainActivity activity = launch(352);
        // Polls at most 50 times, each a 100 ms real sleep plus 100 ms of looper time, until the
        // worker's first sample fills memPercent.
        for (int i = 0; i < 50 && activity.memPercent.getText().length() == 0; i++) {
            Thread.sleep(100);
            idleFor(100);
        }
        assertEquals("25%", activity.memPercent.getText().toString());
        assertEquals(25, activity.memProgress.getProgress());
        // CPU load varies from run to run, so only the agreement between the bar and its text is
        // checked.
        assertEquals(activity.cpuProgress.getProgress() + "%", activity.cpuPercent.getText().toString());
    }

    @Test
    public void findOpensCoolingScreenWithinFifteenMinutesOfCleanElseFinder() throws Exception {
        // The last clean was 5 minutes ago, inside the 15-minute window, so find is expected to
        // open Cooler2Activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("clear_time", System.currentTimeMillis() - 5 * 60 * 1000).apply();
        MainActivity activity = launch(352);
        activity.find.performClick();
        idleFor(100);
        assertEquals(Cooler2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Sixteen minutes is past the window; the activity goes through pause and resume again
        // before the second click, and the finder is expected.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("clear_time", System.currentTimeMillis() - 16 * 60 * 1000).apply();
        controller.pause().resume();
        activity.find.performClick();
        idleFor(100);
        assertEquals(FindAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstPauseSchedulesAlarmOnceAndWritesFirstUse() throws Exception {
        launch(352);
        long now = System.currentTimeMillis();
        // The first pause must set one RTC alarm for AlarmReceiver about five minutes out, within
        // 5 seconds, and must write first_use.
        controller.pause();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC, alarms.get(0).getType());
        assertTrue(Math.abs(alarms.get(0).getTriggerAtMs() - (now + 5 * 60 * 1000)) < 5000);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("first_use"));

        // A second pause must not add an alarm, so the count stays at 1.
        controller.resume().pause();
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        controller.resume();
    }

    @Test
    public void backLeavesWhenExitHelperAllows() throws Exception {
        MainActivity activity = launch(352);
        // On a fresh launch, one back press is expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
