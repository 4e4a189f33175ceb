package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for Google Play services' task scheduler. A task is due as the task's service started
 * with its tag: a one-off task at once, a periodic one each period through AlarmManager.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    static final String EXTRA_TAG = "tag";

    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    public void schedule(Task task) {
        Intent intent = taskIntent(task.mTag, task.mService);
        if (task instanceof PeriodicTask) {
            long periodMillis = ((PeriodicTask) task).getPeriod() * 1000L;
            alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + periodMillis, periodMillis, alarmIntent(intent));
        } else {
            // One-off tasks start at once here; Google Play services runs them within their
            // execution window once the required network and charging conditions hold.
            mContext.startService(intent);
        }
    }

    public void cancelTask(String tag, Class service) {
        alarmManager().cancel(alarmIntent(taskIntent(tag, service)));
    }

    private Intent taskIntent(String tag, Class service) {
        return new Intent(mContext, service).setAction(tag).putExtra(EXTRA_TAG, tag);
    }

    private PendingIntent alarmIntent(Intent intent) {
        return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }
}
