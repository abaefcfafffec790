/*
 * After boot, starts the same five-minute alarm chain that AlarmReceiver keeps going, and stores
 * first_use as false in the default shared preferences.
 */
package tmq.cooler.master.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import tmq.cooler.master.util.AlarmScheduler;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BootReceiver", "onReceive: ");
        AlarmScheduler.scheduleAlarm(context, System.currentTimeMillis() + 5 * 60 * 1000,
                AlarmReceiver.class, System.currentTimeMillis() % 3000, null);
        // apply writes asynchronously, so onReceive returns without waiting for the disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("first_use", false).apply();
    }
}
