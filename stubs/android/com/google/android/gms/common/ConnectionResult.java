/*
 * Stand-in for Google Play Services' ConnectionResult, which no registry here serves: a failed
 * connection and the resolution it offers, if any. The stand-in GoogleApiClient never fails, so
 * it makes none.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    private final PendingIntent resolution;

    /**
     * Takes no error code, unlike the library's constructor.
     */
    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
