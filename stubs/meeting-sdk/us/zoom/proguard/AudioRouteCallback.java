// Stands in for a missing part of the meeting SDK: a receiver of audio route device events.
package us.zoom.proguard;

import java.util.ArrayList;

public interface AudioRouteCallback {
    void onDevicesAdded(ArrayList<AudioDevice> devices);

    void onDevicesRemoved(ArrayList<AudioDevice> devices);

    void onDeviceConnected(AudioDevice device);
}
