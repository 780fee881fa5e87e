package us.zoom.android.audiomanager.audiodevice;

import java.util.ArrayList;

import us.zoom.proguard.AudioDevice;

/**
 * Callback API for routing- or connection-related updates on communication audio devices.
 */
public interface AudioCommDeviceCallback {

    /**
     * Invoked when a device is connected.
     *
     * @param device The connected audio device.
     */
    void onDeviceConnected(AudioDevice device);

    /**
     * Invoked when a Bluetooth SCO channel has been disconnected.
     *
     * @param device The audio device disconnected.
     */
    void onScoDisconnected(AudioDevice device);


    /**
     * Receives the newly added devices as one batch; the list may be handled as a whole rather
     * than per device.
     */
    void onDevicesAdded(ArrayList<AudioDevice> devices);


    /**
     * Receives the removed devices as one batch. Listeners match them against stored devices by
     * equals.
     */
    void onDevicesRemoved(ArrayList<AudioDevice> devices);

    /**
     * Returns the default singleton backed by {@link CommDeviceNotifyCenter}.
     */
    static AudioCommDeviceCallback getInstance() {
        return CommDeviceNotifyCenter.getInstance2();
    }
}
