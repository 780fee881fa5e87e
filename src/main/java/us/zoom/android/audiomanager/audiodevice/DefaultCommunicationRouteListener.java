/*
 * Picks one communication device whenever the known device set changes, hands it to
 * AudioTaskExecutor.setCommunicationDevice and logs the result. Per-caller route orders live in an
 * insertion-ordered map keyed by start TAG, and only the most recently set order ranks devices.
 * The constructor seeds the entry for this class's own TAG with the speaker-first order. The
 * devices set collects every device reported as added until it is reported removed or reset clears
 * it. AudioCommDeviceApi changes routes from its worker and registers this object as a listener on
 * the main looper.
 */
package us.zoom.android.audiomanager.audiodevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import us.zoom.android.audiomanager.ZmAudioDeviceType;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioRouteListener;
import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.ZmLog;

/**
 * AudioRouteListener that selects the preferred communication route whenever devices are added or removed.
 */
class DefaultCommunicationRouteListener implements AudioRouteListener {
    private static final String TAG = "DefaultCommunicationRouteListener";

    /**
     * Speaker-first order, with SPEAKER_PHONE at index 4 and EARPIECE at 5; a type absent from the
     * array ranks after every listed one.
     */
    static ZmAudioDeviceType[] routeOrder = new ZmAudioDeviceType[] {
            ZmAudioDeviceType.WIRED_HEADSET,
            ZmAudioDeviceType.BLUETOOTH_SCO,
            ZmAudioDeviceType.BLUETOOTH_AID,
            ZmAudioDeviceType.BLUETOOTH_LE,
            ZmAudioDeviceType.SPEAKER_PHONE,
            ZmAudioDeviceType.EARPIECE,
            ZmAudioDeviceType.UNKNOWN
    };

    static ZmAudioDeviceType[] earpieceRouteOrder = new ZmAudioDeviceType[] {
            ZmAudioDeviceType.WIRED_HEADSET,
            ZmAudioDeviceType.BLUETOOTH_SCO,
            ZmAudioDeviceType.BLUETOOTH_AID,
            ZmAudioDeviceType.BLUETOOTH_LE,
            ZmAudioDeviceType.EARPIECE,
            ZmAudioDeviceType.SPEAKER_PHONE,
            ZmAudioDeviceType.UNKNOWN
    };

    /**
     * Insertion order matters because getRouteIndex reads the last entry, so the order of the
     * caller that set it most recently wins.
     */
    LinkedHashMap<String, ZmAudioDeviceType[]> routes = new LinkedHashMap<>();
    /**
     * Membership uses the devices' own equals and hashCode.
     */
    HashSet<AudioDevice> devices = new HashSet<>();

    DefaultCommunicationRouteListener() {
        setRoute(TAG, true);
    }

    /**
     * Priority of the type in the most recently set route order; a lower value is preferred.
     */
    private int getRouteIndex(ZmAudioDeviceType type) {
        if (routes.isEmpty()) {
            return routeOrder.length;
        }

        ZmAudioDeviceType[] types = null;

        // Walks to the last value, since a LinkedHashMap gives no direct access to its newest
        // entry. Example: after the constructor's TAG entry and routeToEarpiece for "call", the
        // earpiece order is last, so EARPIECE gets 4 and SPEAKER_PHONE gets 5.
        Iterator<ZmAudioDeviceType[]> iter = routes.values().iterator();
        while (iter.hasNext()) {
            types = iter.next();
        }

        if (types == null) {
            return routeOrder.length;
        }

        for (int i = 0; i < types.length; ++i) {
            if (types[i] == type) {
                return i;
            }
        }

        // Types not in the order, such as InvalidType, get the array length and lose to every
        // listed type.
        return types.length;
    }

    void setRoute(String startTAG, boolean useSpeaker) {
        // Removing first moves a re-set TAG to the end; a plain put on an existing key would keep
        // its old position, and its order would not become the one read.
        routes.remove(startTAG);
        routes.put(startTAG, useSpeaker ? routeOrder : earpieceRouteOrder);
    }

    void removeRoute(String startTAG) {
        routes.remove(startTAG);
    }

    void reset() {
        devices.clear();
        // Keeps only the entry under this class's own TAG, so the speaker-first default ranks
        // devices again as long as that entry is still present.
        routes.entrySet().removeIf(DefaultCommunicationRouteListener::isNotDefaultRoute);
    }

    @Override
    public void onDevicesRemoved(ArrayList<AudioDevice> removedDevices) {
        ZmLog.info(TAG, "Remove Device");

        if (removedDevices.isEmpty()) {
            ZmLog.error(TAG, "Why is an Remove notification sent when there is no route?");
            return;
        }

        removedDevices.forEach(devices::remove);

        if (devices.isEmpty()) {
            ZmLog.error(TAG, "No routes available");
            return;
        }

        // The seed comes from the set's iteration order, which is unspecified, so which of several
        // equal-priority devices is kept is not fixed.
        AudioDevice defaultDevice = devices.iterator().next();
        int defaultRouteIndex = getRouteIndex(defaultDevice.getType());

        Iterator<AudioDevice> deviceIter = devices.iterator();
        while (deviceIter.hasNext()) {

            AudioDevice device = deviceIter.next();
            int idx = getRouteIndex(device.getType());

            if (idx < defaultRouteIndex) {
                defaultDevice = device;
                defaultRouteIndex = idx;
            }
        }

        AudioDevice finalDefaultDevice = defaultDevice;
        // The result only reaches the logging callback; a failure neither retries nor tries
        // another device.
        AudioTaskExecutor.getInstance()
                .setCommunicationDevice(
                        finalDefaultDevice,
                        isSuccess -> logRemoveResult(finalDefaultDevice, isSuccess));
    }

    private static void logRemoveResult(AudioDevice device, Boolean isSuccess) {
        if (isSuccess) {
            ZmLog.info(
                    TAG,
                    "After remove the device, set the route:" + device.describe() + "Success");
        } else {
            ZmLog.error(
                    TAG, "After remove the device, set the route:" + device.describe() + "Fail");
        }
    }

    private static boolean isNotDefaultRoute(Map.Entry<String, ZmAudioDeviceType[]> entry) {
        return !TAG.equals(entry.getKey());
    }

    @Override
    public void onScoDisconnected(AudioDevice device) {
        ZmLog.info(TAG, "Bluetooth SCO disconnect, " + device.describe());
    }

    @Override public void onDeviceConnected(AudioDevice device) {
        if (!device.isValid()) {
            ZmLog.error(TAG, "Notified of an invalid routing connection");
            return;
        }
        ZmLog.info(TAG, "Successfully connected to the route, " + device.describe());
    }

    @Override public void onDevicesAdded(ArrayList<AudioDevice> zmAudioDevices) {
        ZmLog.info(TAG, "Add Route");

        if (zmAudioDevices.isEmpty()) {
            ZmLog.error(TAG, "Why is an Add notification sent when there is no route?");
            return;
        }

        // All known devices, including those stored by earlier notifications, are candidates below.
        devices.addAll(zmAudioDevices);

        // Example with the speaker-first order: a stored SPEAKER_PHONE (4) and a newly added
        // EARPIECE (5) make EARPIECE the seed, and SPEAKER_PHONE then wins because 4 < 5.
        AudioDevice defaultDevice = zmAudioDevices.get(0);
        int defaultRouteIndex = getRouteIndex(defaultDevice.getType());

        // The first added device seeds the choice. A strict comparison keeps it among equal
        // priorities.
        for (AudioDevice device : devices) {
            int idx = getRouteIndex(device.getType());

            if (idx < defaultRouteIndex) {
                defaultDevice = device;
                defaultRouteIndex = idx;
            }
        }

        AudioDevice finalDefaultDevice = defaultDevice;

        AudioTaskExecutor.getInstance()
                .setCommunicationDevice(finalDefaultDevice, isSuccess -> logAddResult(finalDefaultDevice, isSuccess));
    }

    private static void logAddResult(AudioDevice device, Boolean isSuccess) {
        if (isSuccess) {
            ZmLog.info(
                    TAG,
                    "After add the device, set the route:" + device.describe() + "Success");
        } else {
            ZmLog.error(
                    TAG, "After add the device, set the route:" + device.describe() + "Fail");
        }
    }
}
