package us.zoom.android.audiomanager.audiodevice;

import android.content.Context;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;

import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioDeviceInfoFormatter;
import us.zoom.proguard.AudioEvent;
import us.zoom.proguard.EventBus3;
import us.zoom.proguard.ZmLog;

/**
 * Implementation for Android S and later that uses the dedicated communication device APIs.
 */
class PostSCommDeviceComponent extends ZmAudioCommDeviceComponent {
    private static final String LOG_TAG = "ZmAudioCommDeviceComponentPostS";

    /**
     * Registers the S-specific {@link AudioEvent.PostSHandler}.
     */
    PostSCommDeviceComponent(Context context) {
        super(context);

        // Registers the S-specific AudioEvent handler for this component on construction.
        EventBus3.getInstance().register(AudioEvent.class, new AudioEvent.PostSHandler());
    }

    /**
     * Returns the communication devices exposed via {@link AudioManager#getAvailableCommunicationDevices()}.
     */
    @Override
    ArrayList<AudioDeviceInfo> getAvailableDevices() {
        try {
            // The new ArrayList gives callers a mutable list detached from the framework's list.
            return new ArrayList<>(audioManager.getAvailableCommunicationDevices());
        } catch (Exception e) {
            // Any exception gives an empty list, so setDevice then finds no match and returns
            // false.
            ZmLog.error(LOG_TAG, "getAvailableCommunicationDeviceInfos exception: " + e.getMessage());
        }

        return new ArrayList<>();
    }

    /**
     * Routes audio to the specified device by calling {@link AudioManager#setCommunicationDevice(AudioDeviceInfo)}.
     *
     * @param devEntity Target device (must be valid).
     * @return {@code true} when the system accepted the route request.
     */
    @Override
    boolean setDevice(AudioDevice devEntity) {
        if (!devEntity.isValid()) {
            ZmLog.error(LOG_TAG, "Invalid device passed in," + devEntity.describe());
            return false;
        }

        ArrayList<AudioDeviceInfo> devInfos = getAvailableDevices();
        // The lookup relies on AudioDevice equals and hashCode; for AudioRouteDevice that means
        // the same type and positive id.
        AudioDeviceInfo audioDeviceInfo = buildDeviceInfoMap(devInfos).get(devEntity);
        if (audioDeviceInfo == null) {
            return false;
        }

        try {
            ZmLog.info(
                    LOG_TAG,
                    "realy data:" + AudioDeviceInfoFormatter.format(audioDeviceInfo)
            );

            // True only means the request was accepted, not that audio has already switched.
            boolean accepted = audioManager.setCommunicationDevice(audioDeviceInfo);
            return accepted;
        } catch (Exception e) {
            ZmLog.error(LOG_TAG, "setCommunicationDevice OEM exception: " + e.getMessage());
        }

        return false;
    }

    /**
     * Returns the currently active communication device via {@link AudioManager#getCommunicationDevice()}.
     */
    @Override
    public AudioDevice getCommunicationDevice() {
        AudioDeviceInfo deviceInfo;
        try {
            deviceInfo = audioManager.getCommunicationDevice();
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "getCommunicationDevice OEM exception: " + e.getMessage()
            );
            // Null is returned both on exception and when no device is set; callers cannot tell
            // these apart.
            return null;
        }

        if (deviceInfo == null) {
            return null;
        }

        return toAudioDevice(deviceInfo);
    }

    /**
     * Clears the current communication device via {@link AudioManager#clearCommunicationDevice()}.
     */
    @Override
    void clearCommunicationDevice() {
        try {
            audioManager.clearCommunicationDevice();
        } catch (Exception e) {
            ZmLog.error(
                    LOG_TAG,
                    "clearCommunicationDevice OEM exception: " + e.getMessage()
            );
        }
    }
}
