package tmq.cooler.master.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmScheduler {
    public static long scheduleAlarm(Context context, long triggerTime, Class alarmReceiver, long requestCode, Bundle bundle) {
        // The bundle, when given, goes on the intent as extras for the receiver.
        Intent intent = new Intent(context, alarmReceiver);
        if (bundle != null)
            intent.putExtras(bundle);
        setAlarmIntent(context,requestCode,triggerTime,intent);
        // Returns the absolute trigger time it was given, not a delay.
        return triggerTime;
    }
    public static void setAlarmIntent(Context context,long requestCode,long triggerTime,Intent intent){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code is truncated to int; reusing a code with FLAG_UPDATE_CURRENT replaces
        // the earlier pending alarm for the same intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake the device, so triggerTime must be an
        // absolute epoch millisecond value.
        alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
    }
}
