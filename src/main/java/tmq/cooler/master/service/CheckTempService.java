/*
 * Takes one battery temperature reading per service start and posts a warning notification when it
 * is above 40 degrees. onCreate registers for the sticky battery broadcast, which delivers the
 * current state at once. The receiver then unregisters itself, checks two quiet periods kept in
 * shared preferences, may notify, and stops the service. Each new reading therefore needs a new
 * instance, which AlarmReceiver gets by stopping and then starting the service.
 */
package tmq.cooler.master.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cp.phone.cooler.R;

import tmq.cooler.master.util.MathUtils;
import tmq.cooler.master.ui.MainActivity;

public class CheckTempService extends Service {
    public CheckTempService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    private BroadcastReceiver tempReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AlarmReceiver", "onReceive: check temp");
            try {
                // Unregistering first limits each instance to a single reading; a failure here is
                // ignored so the checks still run.
                context.unregisterReceiver(this);
            } catch (Exception e){

            }
            // clear_time is written when the user clears apps, and no warning is shown for 15
            // minutes (900000 ms) after it. A missing key reads as 0, so the check passes.
            if (System.currentTimeMillis() < PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("clear_time",0)+15*60*1000){
                stopSelf();
                return;
            }
            // Limits warnings to one per hour, since notify_time is stored after each notification
            // below.
            if (System.currentTimeMillis() < PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("notify_time",0)+60*60*1000){
                stopSelf();
                return;
            }
            Log.d("AlarmReceiver", "onReceive: check temp pass ");
            // The extra is in tenths of a degree, so 423 becomes 42.3; a missing extra gives 0.0,
            // which never notifies.
            float temp = intent.getIntExtra("temperature", 0) / 10.0f;
            temp = MathUtils.round(temp, 1).floatValue();
            // The test is strictly greater, so exactly 40.0 does not notify.
            if (temp > 40) {
                showHighTempNotification(context,temp);
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putLong("notify_time",System.currentTimeMillis()).apply();
            }
            stopSelf();
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CheckTempService", "onCreate: ");
        registerReceiver(tempReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private RemoteViews buildNotificationView(Context context) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        remoteView.setTextViewText(R.id.title, getString(R.string.tem_too_high));

        return remoteView;
    }

    private void showHighTempNotification(Context context,float temp) {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent that opens
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Warning")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // From Jelly Bean on, the custom layout is the content; older versions get a plain title
        // and the temperature as text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = notification.setContent(buildNotificationView(context));

        } else {
            notification = notification.setContentTitle(getString(R.string.tem_too_high))
                    .setContentText("" + temp).setSmallIcon(android.R.drawable.ic_menu_gallery);
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes a new warning replace the previous one instead of adding another.
        notificationManager.notify(1, notification.build());
    }
}
