/*
 * Keeps a notification alarm scheduled while the service runs. Each start command schedules it
 * through ITA_SERVICE_NOTIFICATION, and destroying the service cancels it.
 */
package gov.in.traveladvisory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ITA_SERVICE_ALARM extends Service {

    ITA_SERVICE_NOTIFICATION notificationService = new ITA_SERVICE_NOTIFICATION();
    @Override
    public IBinder onBind(Intent intent) {
        // Not used
        Log.d("ITA_SERVICE_ALARM","binding service");
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ITA_SERVICE_ALARM","service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationService.cancelAlarm(this);
        Log.d("ITA_SERVICE_ALARM","destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ITA_SERVICE_ALARM","starting service");
        notificationService.scheduleAlarm(this);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and reschedules the alarm.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("ITA_SERVICE_ALARM","unbind");
        return super.onUnbind(intent);
    }
    
}
