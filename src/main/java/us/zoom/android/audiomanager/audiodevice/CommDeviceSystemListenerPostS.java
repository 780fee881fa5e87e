/*
 * Tracks the communication device through AudioManager's communication-device-changed listener,
 * available from Android 12. Each change to an output device is converted through the component
 * and reported as connected. Route changes from elsewhere are reported only when they mark a
 * communication-device change. Stopping removes the listener and clears the inherited device
 * cache.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import us.zoom.proguard.AudioDeviceInfoFormatter;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.AudioDevice;

class CommDeviceSystemListenerPostS extends CommDeviceSystemListener {
    private static final String logTag = "ZmAudioCommDeviceSystemListenerPreS";
    /**
     * One listener instance is kept so that stopListening removes the same object that
     * startListening added.
     */
    private final CommDeviceChangedListener listener = new CommDeviceChangedListener();

    CommDeviceSystemListenerPostS(Context context, ZmAudioCommDeviceComponent component) {
        super(context, component);
    }

    private class CommDeviceChangedListener implements AudioManager.OnCommunicationDeviceChangedListener {
        public void onCommunicationDeviceChanged(AudioDeviceInfo audioDeviceInfo) {
            // Null and non-sink devices are logged and ignored, so only output devices are
            // reported.
            if (audioDeviceInfo != null && audioDeviceInfo.isSink()) {
                AudioDevice device = component.toCommDevice(audioDeviceInfo);
                // The component may return null for a device it cannot convert; that case is
                // logged and nothing is reported.
                if (device == null) {
                    ZmLog.error(logTag, "Error Communication Device Changed," + AudioDeviceInfoFormatter.format(audioDeviceInfo));
                    return;
                }
                AudioCommDeviceCallback.getInstance().onDeviceConnected(device);
            } else {
                ZmLog.error(logTag, "Error Communication Device Changed, Not Sink Object");
            }
        }
    }

    @Override
    void handleRouteChange(AudioDevice device, boolean isCommDeviceChanged) {
        // When the flag is false, nothing is reported.
        if (isCommDeviceChanged) {
            AudioCommDeviceCallback.getInstance().onDeviceConnected(device);
        }
    }

    @Override
    void startListening() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            ZmLog.error(logTag, "start(), AudioManager get fail");
            return;
        }
        try {
            // The callback runs on the main thread through the main executor. A failure to add the
            // listener is logged, so startListening never throws.
            audioManager.addOnCommunicationDeviceChangedListener(
                    context.getMainExecutor(), listener);
        } catch (Exception e) {
            ZmLog.error(logTag, "addOnCommunicationDeviceChangedListener exception: " + e.getMessage());
        }
    }

    @Override
    void stopListening() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            ZmLog.error(logTag, "stop(), AudioManager get fail");
            return;
        }
        try {
            audioManager.removeOnCommunicationDeviceChangedListener(listener);
        } catch (Exception e) {
            ZmLog.error(logTag, "removeOnCommunicationDeviceChangedListener exception: " + e.getMessage());
        }
        // The cache is cleared even when removing the listener threw, but not when AudioManager
        // was unavailable, because that path returns early.
        deviceCache.clear();
    }
}
