// Stand-in for Urban Airship's PushService (push service library, not rebuilt): an Android service
// that starts only once push is enabled; it receives no pushes.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.urbanairship.UAirship;

public class PushService extends Service {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (UAirship.shared() == null || !PushManager.shared().getPreferences().isPushEnabled()) {
            Log.w("PushService", "push not enabled; service idle");
            stopSelf(startId);
            return;
        }
        Log.i("PushService", "push service started (" + startId + ")");
    }

    @Override
    public void onDestroy() {
        Log.i("PushService", "push service stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
