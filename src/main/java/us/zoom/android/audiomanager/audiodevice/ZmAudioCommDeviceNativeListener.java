/*
 * Forwards device additions, removals and connections to native code as id, numeric type value and
 * name. It substitutes "Unknown" for a missing product name and skips null list entries. It
 * remembers the last connected device, so a repeated connection for an equal device is not sent
 * twice. Removing that device, or calling reset, clears this memory; reset also calls
 * nativeOnReset.
 */
package us.zoom.android.audiomanager.audiodevice;

import java.util.ArrayList;
import java.util.Objects;

import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioRouteListener;
import us.zoom.proguard.ZmLog;

/**
 * Forwards audio device changes to the native layer.
 */
class ZmAudioCommDeviceNativeListener implements AudioRouteListener {

    private static final String TAG = "ZmAudioCommDeviceNativeListener";

    /**
     * The last device forwarded by onDeviceConnected; null means none, so the next connection is
     * always forwarded.
     */
    private AudioDevice connectedDevice = null;

    @Override
    public void onDevicesAdded(ArrayList<AudioDevice> devices) {
        for (AudioDevice device : devices) {
            if (device == null) continue;

            String productName = device.getProductName();
            int id = device.getId();
            int type = device.getType().value();

            nativeOnAdded(id, type, productName != null ? productName : "Unknown");
        }
        // The log text comes from describeAdded, which writes "Error Device" for null entries
        // instead of skipping them.
        ZmLog.info(TAG, () -> describeAdded(devices));
    }

    @Override
    public void onDevicesRemoved(ArrayList<AudioDevice> devices) {
        for (AudioDevice device : devices) {
            if (device == null) continue;

            // Clearing the remembered device here lets the same device be forwarded again if it
            // reconnects after removal.
            if (Objects.equals(connectedDevice, device)) {
                connectedDevice = null;
            }

            String productName = device.getProductName();
            int id = device.getId();
            int type = device.getType().value();

            nativeOnRemoved(id, type, productName != null ? productName : "Unknown");
        }
        ZmLog.info(TAG, () -> describeRemoved(devices));
    }

    @Override
    public void onDeviceConnected(AudioDevice device) {
        ZmLog.info(TAG, "Connected Device:" + device.describe());

        // Objects.equals is used, so a null connectedDevice never matches a non-null device, and
        // any other match defers to the device's own equals.
        if (Objects.equals(connectedDevice, device)) {
            ZmLog.info(TAG, "Connected Same Device return");
            return;
        }
        connectedDevice = device;

        String productName = device.getProductName();
        int id = device.getId();
        int type = device.getType().value();

        nativeOnConnected(id, type, productName != null ? productName : "Unknown");
    }

    @Override
    public void onScoDisconnected(AudioDevice device) {
        ZmLog.info(TAG, "SCO Disconnect Device:" + device.describe());
    }

    /**
     * Clears the remembered device before notifying native code, so the next connection is
     * forwarded even if it is the same device.
     */
    void reset() {
        connectedDevice = null;
        nativeOnReset();
    }

    private static String describeAdded(ArrayList<AudioDevice> devices) {
        StringBuilder message = new StringBuilder("on Add Device: {");
        for (AudioDevice device : devices) {
            message.append(device != null ? device.describe() : "Error Device").append("\n");
        }
        message.append("}");
        return message.toString();
    }

    private static String describeRemoved(ArrayList<AudioDevice> devices) {
        StringBuilder message = new StringBuilder("on Remove Device: {");
        for (AudioDevice device : devices) {
            message.append(device != null ? device.describe() : "Error Device").append("\n");
        }
        message.append("}");
        return message.toString();
    }

    /**
     * Implemented in native code; the type argument is ZmAudioDeviceType.value(), not the ordinal.
     */
    native void nativeOnAdded(int deviceId, int deviceType, String deviceName);

    native void nativeOnConnected(int deviceId, int deviceType, String deviceName);

    native void nativeOnRemoved(int deviceId, int deviceType, String deviceName);

    native void nativeOnReset();
}
