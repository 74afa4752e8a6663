/*
 * Holds a reference copied from AudioService.getInstance, so binding before the service is created
 * leaves it null; play retries the copy once and otherwise reports false.
 */
package com.cyvotia.app808750.media.audio;

/**
 * Client of the running AudioService. It needs no context: binding takes the service instance
 * that AudioSystem started, if it runs.
 */
public class AudioServiceClient {

    private AudioService service;

    public void doBindService() {
        service = AudioService.getInstance();
    }

    public void doUnbindService() {
        // Drops the reference only; playback on the service keeps going.
        service = null;
    }

    /**
     * Plays the url on the service, binding first if needed.
     *
     * @return false if no service runs or the url could not be opened
     */
    public boolean play(String url) {
        if (service == null) {
            doBindService();
        }
        if (service == null) {
            return false;
        }
        return service.play(url);
    }

    /**
     * Stops the service's playback; does nothing when not bound.
     */
    public void release() {
        if (service != null) {
            service.release();
        }
    }
}
