/*
 * Runs on each alarm. It first books the next alarm five minutes ahead, which keeps the chain
 * going. Then, only while the screen is on, it restarts CheckTempService so that a fresh instance
 * reads the battery temperature.
 */
package tmq.cooler.master.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import tmq.cooler.master.util.AlarmScheduler;
import tmq.cooler.master.service.CheckTempService;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver", "onReceive: ");
        // 5 * 60 * 1000 is 300000 ms, and the request code currentTimeMillis() % 3000 falls in 0
        // to 2999.
        AlarmScheduler.scheduleAlarm(context, System.currentTimeMillis() + 5 * 60 * 1000,
                AlarmReceiver.class, System.currentTimeMillis() % 3000, null);
        boolean isScreenOn;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }
        Log.d("AlarmReceiver", "onReceive: " + isScreenOn);
        if (isScreenOn) {
            // Stopping first means startService creates a new instance, whose onCreate registers
            // the temperature receiver again.
            context.stopService(new Intent(context, CheckTempService.class));
            context.startService(new Intent(context, CheckTempService.class));
        }
    }
}
