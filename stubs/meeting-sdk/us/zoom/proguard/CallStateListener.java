// Stands in for a missing part of the meeting SDK: a receiver of system phone call states.
package us.zoom.proguard;

public interface CallStateListener {
    void onCallEnded();

    void onRinging();

    void onInCall();

    void onInManagedCall();
}
