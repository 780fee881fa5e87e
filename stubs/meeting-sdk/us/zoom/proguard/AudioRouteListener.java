// Stands in for a missing part of the meeting SDK: a route callback that also hears Bluetooth SCO disconnects,
// and the listener of an audio router (route switched or changed, configuration refreshed, device gone), whose
// events do nothing unless overridden.
package us.zoom.proguard;

import java.util.ArrayList;

public interface AudioRouteListener extends AudioRouteCallback {
    default void onScoDisconnected(AudioDevice device) {}

    @Override
    default void onDevicesAdded(ArrayList<AudioDevice> devices) {}

    @Override
    default void onDevicesRemoved(ArrayList<AudioDevice> devices) {}

    @Override
    default void onDeviceConnected(AudioDevice device) {}

    default void onAudioConfigRefresh() {}

    default void onAudioRouteSwitched(AudioDevice newDevice) {}

    default void onAudioRouteChanged(AudioDevice newDevice, boolean force) {}

    default void onAudioDeviceDisconnected() {}
}
