/*
 * Stand-in for Google Play Services' LocationRequest, which no registry here serves: how often,
 * and from which provider, the stand-in FusedLocationApi asks the platform for fixes.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Unset, these stay 0, while the library defaults to a one-hour interval.
     */
    private long interval;
    private int priority;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The platform LocationManager sends no fix faster than the interval, so this adds nothing. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getPriority() {
        return priority;
    }
}
