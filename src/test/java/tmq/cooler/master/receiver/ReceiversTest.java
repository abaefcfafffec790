/*
 * Drives the app's receivers under Robolectric and checks the alarms, service requests and
 * preferences they leave behind. Broadcasts and fired alarms are only delivered when the main
 * looper idles, so each send is followed by idle() before any assertion. Boot and each
 * AlarmReceiver run are expected to leave exactly one RTC alarm aimed at AlarmReceiver about five
 * minutes ahead. fireOnlyAlarm checks that alarm and fires it, so a test can follow the chain one
 * link further.
 */
package tmq.cooler.master.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import tmq.cooler.master.service.CheckTempService;
import tmq.cooler.master.util.AlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance; JUnit makes a new instance for each test, so each test starts
     * from its own shadow.
     */
    private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Checks that exactly one alarm is set, for AlarmReceiver five minutes on from since, and fires it. */
    private void fireOnlyAlarm(long since) throws Exception {
        List<ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger must be less than 5 seconds from since plus 300000 ms. For example, since
        // 1,000,000 accepts triggers from 1,295,001 to 1,304,999, which leaves room for the time
        // the broadcast took to handle.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (since + 5 * 60 * 1000)) < 5000);
        // The alarm's PendingIntent is opened through its shadow to reach the Intent it wraps,
        // whose component names the receiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarmManager.fireAlarm(alarm);
        // Firing only sends the PendingIntent; the receiver runs, and may set the next alarm, when
        // the looper idles here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsAlarmChainAndWritesFirstUse() throws Exception {
        // Taken before the broadcast, so the expected trigger time can be late only by the
        // handling time.
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("first_use"));
        fireOnlyAlarm(now);
    }

    @Test
    public void alarmSchedulesNextAndRestartsCheckOnlyWhileScreenIsOn() throws Exception {
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(powerManager).setIsInteractive(true);
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With the screen interactive, the alarm is expected both to stop and to start
        // CheckTempService; each call drains one entry from the shadow's queue.
        assertEquals(CheckTempService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(CheckTempService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Screen off for the next link: firing the alarm set above must not start the service
        // again, and the started queue was drained above.
        shadowOf(powerManager).setIsInteractive(false);
        fireOnlyAlarm(now);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scheduledAlarmCarriesGivenExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("reason", "check");
        // Request code 7 and a Bundle with one extra; that extra must come back on the Intent
        // saved in the only scheduled alarm.
        AlarmScheduler.scheduleAlarm(app, System.currentTimeMillis() + 1000, AlarmReceiver.class, 7, bundle);
        Intent intent = shadowOf(alarmManager.getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals("check", intent.getStringExtra("reason"));
    }
}
