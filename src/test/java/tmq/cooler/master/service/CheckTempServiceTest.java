/*
 * Runs CheckTempService through Robolectric's service controller and checks the notification with
 * id 1 and the notify_time and clear_time preferences. runCheck is the shared step: it sends the
 * battery reading as a sticky ACTION_BATTERY_CHANGED intent, creates and starts the service, idles
 * the main looper, and reports whether the service stopped itself. Temperatures are in tenths of a
 * degree, so 412 means 41.2 and 452 means 45.2.
 */
package tmq.cooler.master.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cp.phone.cooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import tmq.cooler.master.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckTempServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Starts the service as startService does, with the battery at temperature; true when it stopped itself. */
    private boolean runCheck(int temperature) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", temperature));
        // startCommand(0, 1) passes no flags and start id 1, as a first startService call would.
        CheckTempService service = Robolectric.buildService(CheckTempService.class).create().startCommand(0, 1).get();
        // Idling lets posted work run before the stopped-by-self flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(service).isStoppedBySelf();
    }

    @Test
    public void hotReadingPostsNotificationAndSavesNotifyTime() {
        long before = System.currentTimeMillis();
        assertTrue(runCheck(412));
        Notification notification = notifications.getNotification(1);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // contentView is a RemoteViews; applying it inflates real views, so the title can be
        // compared with the string resource.
        TextView title = notification.contentView.apply(app, null).findViewById(R.id.title);
        assertEquals(app.getString(R.string.tem_too_high), title.getText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // notify_time must be stamped no earlier than the moment the check began.
        assertTrue(prefs.getLong("notify_time", 0) >= before);
    }

    @Test
    public void noNotificationAfterCleanOrWarningOrWhenCool() {
        long now = System.currentTimeMillis();
        // A clean 14 minutes ago: even at 45.2 degrees, no notification is expected.
        prefs.edit().putLong("clear_time", now - 14 * 60 * 1000).apply();
        assertTrue(runCheck(452));
        // The clean is now 16 minutes old, but a notification 59 minutes ago still blocks a new
        // one.
        prefs.edit().putLong("clear_time", now - 16 * 60 * 1000).putLong("notify_time", now - 59 * 60 * 1000).apply();
        assertTrue(runCheck(452));
        // The last notification is 61 minutes old, but 40.0 degrees is not hot enough.
        prefs.edit().putLong("notify_time", now - 61 * 60 * 1000).apply();
        assertTrue(runCheck(400));
        assertNull(notifications.getNotification(1));
        // notify_time still holds the value set above, so none of the three runs stamped it.
        assertEquals(now - 61 * 60 * 1000, prefs.getLong("notify_time", 0));
    }
}
