// Stand-in for Google Analytics' Tracker: stores its settings and sends no hits.
package com.google.android.gms.analytics;

public class Tracker {

    private final String trackingId;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Only records the flag; the real Tracker also installs a handler that reports uncaught
     * exceptions.
     */
    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public boolean isExceptionReporting() {
        return exceptionReporting;
    }

    public boolean isAdvertisingIdCollection() {
        return advertisingIdCollection;
    }

    public boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }
}
