/*
 * Backs the communication-device component on releases before Android S using the older
 * AudioManager switches. getAvailableDevices lists output devices, and setDevice turns a chosen
 * device into SCO and speakerphone settings. getCommunicationDevice reads those switches back and
 * matches them against the converted device list to name the active route.
 * clearCommunicationDevice turns all three switches off. The constructor also registers the pre-S
 * AudioEvent handler with EventBus3.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import us.zoom.android.audiomanager.ZmAudioDeviceType;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioEvent;
import us.zoom.proguard.EventBus3;
import us.zoom.proguard.ZmLog;

/**
 * Implementation for releases before Android S, relying on legacy AudioManager APIs.
 */
class PreSCommDeviceComponent extends ZmAudioCommDeviceComponent {
    private static final String LOG_TAG = "ZmAudioCommDeviceComponentPreS";

    /**
     * Registers the legacy {@link AudioEvent.PreSHandler} implementation.
     */
    PreSCommDeviceComponent(Context context) {
        super(context);

        EventBus3.getInstance().register(AudioEvent.class, new AudioEvent.PreSHandler());
    }

    /**
     * Mapping function for computeIfAbsent; the type is ignored, and each call returns a new empty
     * list.
     */
    static private ArrayList createDeviceList(ZmAudioDeviceType type) {
        return new ArrayList<AudioDevice>();
    }

    @Override
    ArrayList<AudioDeviceInfo> getAvailableDevices() {
        // Any exception is logged and turned into an empty list, so callers get a list rather than
        // an exception.
        try {
            // Output devices only
            return new ArrayList<>(Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)));
        } catch (Exception e) {
            ZmLog.error(LOG_TAG, "getAvailableCommunicationDeviceInfos exception: " + e.getMessage());
        }

        return new ArrayList<>();
    }

    /**
     * Routes audio to the given device using {@link AudioManager#startBluetoothSco()}, {@link AudioManager#setSpeakerphoneOn(boolean)}, etc.
     *
     * @param device Target device (must be valid).
     * @return {@code true} if the path was updated successfully.
     */
    @Override
    boolean setDevice(AudioDevice device) {
        if (!device.isValid()) {
            ZmLog.error(
                    LOG_TAG,
                    "Invalid device passed in,"
                            + device.describe()
            );
            return false;
        }

        // A device that isDeviceRoutable rejects is refused before any switch changes.
        if (!isDeviceRoutable(device)) {
            return false;
        }

        try {
            switch (device.getType()) {
                case SPEAKER_PHONE:
                    // getCommunicationDevice checks isBluetoothScoOn before isSpeakerphoneOn, so
                    // the SCO flag must be cleared here or the read-back would report a Bluetooth
                    // device instead of the speaker.
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);
                    break;

                case WIRED_HEADSET:
                // The wired headset and the earpiece get the same settings, with every switch off;
                // when reading back, getCommunicationDevice prefers a single wired headset over
                // the earpiece.
                case EARPIECE:
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(false);
                    break;

                case BLUETOOTH_LE:
                case BLUETOOTH_AID:
                case BLUETOOTH_SCO:
                    // All three Bluetooth kinds go through SCO, and the speakerphone flag is left
                    // as it was.
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    break;

                // Types without a case here, such as UNKNOWN, fail without any switch change.
                default:
                    return false;
            }

            // True means only that no call threw; startBluetoothSco sets up the link
            // asynchronously.
            return true;
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "setCommunicationDevice OEM exception: type=" + device.getType()
                            + ", err=" + e.getMessage()
            );
        }

        return false;
    }

    /**
     * Returns the only device of the given types, or {@code null} when there is none or more than one.
     */
    private AudioDevice findSingleDevice(HashMap<ZmAudioDeviceType, ArrayList<AudioDevice>> deviceMap, ZmAudioDeviceType... types) {
        List<ArrayList<AudioDevice>> foundDevices = new ArrayList<>();
        for (ZmAudioDeviceType type : types) {
            ArrayList<AudioDevice> ds = deviceMap.get(type);
            if (ds != null && !ds.isEmpty()) {
                foundDevices.add(ds);
            }
        }
        // Exactly one of the types must have devices, and that type exactly one device. Example:
        // one SCO and one LE device give two lists and null; two SCO devices give one list of size
        // 2 and null; a single SCO device is returned.
        if (foundDevices.size() == 1 && foundDevices.get(0).size() == 1) {
            return foundDevices.get(0).get(0);
        }

        return null;
    }

    /**
     * Infers the active route based on {@link AudioManager#isBluetoothScoOn()}, {@link AudioManager#isSpeakerphoneOn()}, etc.
     * @return AudioDevice
     */
    @Override
    public AudioDevice getCommunicationDevice() {
        HashMap<ZmAudioDeviceType, ArrayList<AudioDevice>> deviceMap = new HashMap<>();
        for (AudioDeviceInfo availableDevice : getAvailableDevices()) {
            AudioDevice ad = toAudioDevice(availableDevice);
            if (ad == null) {
                continue;
            }
            // Groups the devices by type; entries that toAudioDevice cannot convert are skipped.
            deviceMap.computeIfAbsent(
                            ad.getType(), PreSCommDeviceComponent::createDeviceList)
                    .add(ad);
        }

        boolean bluetoothScoOn, speakerOn;
        try {
            bluetoothScoOn = audioManager.isBluetoothScoOn();
            speakerOn = audioManager.isSpeakerphoneOn();
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "getCommunicationDevice query OEM exception: " + e.getMessage()
            );
            // If the switches cannot be read, the active route is unknown, so null is returned.
            return null;
        }

        AudioDevice device;
        // The SCO flag takes precedence over the speaker flag, just as setDevice clears SCO before
        // it enables the speaker.
        if (bluetoothScoOn) {
            device = findSingleDevice(deviceMap, ZmAudioDeviceType.BLUETOOTH_SCO, ZmAudioDeviceType.BLUETOOTH_AID, ZmAudioDeviceType.BLUETOOTH_LE);
            if (device == null) {
                ZmLog.error(LOG_TAG, "There are multiple Bluetooth devices");
            }
            return device;
        } else if (speakerOn) {
            device = findSingleDevice(deviceMap, ZmAudioDeviceType.SPEAKER_PHONE);
            if (device == null) {
                ZmLog.error(LOG_TAG, "There are multiple Speaker devices");
            }
            return device;
        } else {
            // With both flags off, a single wired headset is reported; if there is none, or more
            // than one, a single earpiece is tried.
            device = findSingleDevice(deviceMap, ZmAudioDeviceType.WIRED_HEADSET);
            if (device != null) {
                return device;
            } else {
                // Otherwise fall back to the earpiece
                return findSingleDevice(deviceMap, ZmAudioDeviceType.EARPIECE);
            }
        }
    }

    /**
     * Clears all legacy routes by disabling SCO, BT, and speakerphone.
     */
    @Override
    void clearCommunicationDevice() {
        // Each switch has its own try, so one failing call does not skip the others.
        try {
            audioManager.stopBluetoothSco();
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "stopBluetoothSco OEM exception: " + e.getMessage()
            );
        }

        try {
            audioManager.setBluetoothScoOn(false);
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "setBluetoothScoOn OEM exception: " + e.getMessage()
            );
        }

        try {
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "setSpeakerphoneOn OEM exception: " + e.getMessage()
            );
        }
    }
}
