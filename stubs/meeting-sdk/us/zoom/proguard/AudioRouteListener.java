// Stands in for a missing part of the meeting SDK: a route callback that also hears Bluetooth SCO disconnects.
package us.zoom.proguard;

public interface AudioRouteListener extends AudioRouteCallback {
    void onScoDisconnected(AudioDevice device);
}
