/*
 * On each received broadcast, updates the shared connection system's state: airplane mode if the
 * device reports it on, otherwise connected. The intent's contents are not checked, so any
 * broadcast delivered here resets the state this way.
 */
package com.cyvotia.app808750.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.systems.ConnectionSystem;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
        boolean airplaneOn = ConnectionUtils.isAirplaneModeOn(context);
        if (airplaneOn) {
            LogSystem.getLogger().info("Airplane mode on");
            connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
        } else {
            connectionSystem.setConnectionState(ConnectionSystem.State.CONNECTED);
        }
    }
}
