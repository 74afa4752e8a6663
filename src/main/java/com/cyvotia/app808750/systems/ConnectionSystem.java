/*
 * Records at creation whether the device is in airplane mode and otherwise assumes it is
 * connected; callers may overwrite the state through the setter, and nothing here refreshes it.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
    public enum State {
        CONNECTED, AIRPLANE_MODE,
    }
    /**
     * Stays CONNECTED until doOnCreate checks.
     */
    private State connectionState=State.CONNECTED;
    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        if (ConnectionUtils.isAirplaneModeOn(context)) {
            connectionState=State.AIRPLANE_MODE;
        } else {
            connectionState=State.CONNECTED;
        }
        return true;
    }
    public final State getConnectionState() {
        return connectionState;
    }
    
    public final void setConnectionState(State connectionState) {
        this.connectionState = connectionState;
    }
}
