/*
 * Base for the system audio-device callback that turns AudioDeviceInfo add and remove reports into
 * AudioDevice objects, caches them, and forwards them to AudioCommDeviceCallback.getInstance().
 * Additions are converted through the component and filtered to communication routes. Removals are
 * matched against the cache by system device id. The create factory picks a subclass based on the
 * OS level and an optional config service. Each subclass supplies route-change handling and its
 * own start and stop listening, and both shown subclasses clear the cache when stopping.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.AudioCommDeviceConfig;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioDeviceInfoFormatter;
import us.zoom.proguard.EventBus3;
import us.zoom.proguard.ZmLog;

abstract class CommDeviceSystemListener extends AudioDeviceCallback {
    private static final String logTag = "ZmAudioCommDeviceSystemListener";
    protected final Context context;
    protected final ZmAudioCommDeviceComponent component;
    /**
     * Shared with the subclasses. Entries added here are looked up by system id on removal, and
     * the pre-S subclass also indexes this cache by Bluetooth address.
     */
    protected final AudioDeviceRegistry deviceCache = new AudioDeviceRegistry();

    /**
     * The flag tells whether the communication device itself changed; each subclass decides from
     * it whether to report the device as connected.
     */
    abstract void handleRouteChange(AudioDevice audioDevice, boolean b);

    abstract void startListening();

    abstract void stopListening();

    /**
     * Builds the log text: a header line, then one formatted line per reported device.
     */
    private  static String describeAddedDevices(AudioDeviceInfo[] audioDeviceInfos) {
        StringBuilder sb = new StringBuilder("********* [onAudioDevicesAdded start] *********\n");
        for (AudioDeviceInfo info : audioDeviceInfos) {
            sb.append(AudioDeviceInfoFormatter.format(info)).append("\n");
        }
        return sb.toString();
    }

    private static String describeRemovedDevices(AudioDeviceInfo[] audioDeviceInfos) {
        StringBuilder sb = new StringBuilder("********* [onAudioDevicesRemoved start] *********\n");
        for (AudioDeviceInfo info : audioDeviceInfos) {
            sb.append(AudioDeviceInfoFormatter.format(info)).append("\n");
        }
        return sb.toString();
    }

    protected CommDeviceSystemListener(Context context, ZmAudioCommDeviceComponent component) {
        this.context = context;
        this.component = component;
    }

    /**
     * Chooses the post-S listener only on Android 12 or later when no config is registered or the
     * config does not prefer the pre-S listener. For example, Android 12 with preferPreSListener
     * true gets the pre-S listener, and any earlier version always gets it.
     */
    static CommDeviceSystemListener create(Context context, ZmAudioCommDeviceComponent component) {
        AudioCommDeviceConfig permissionConfig = EventBus3.getInstance().getService(AudioCommDeviceConfig.class);
        if (ZmOsUtils.isAtLeastS() && (permissionConfig == null || !permissionConfig.preferPreSListener())) {
            // Android 12
            ZmLog.info(logTag, "use ZmAudioCommDeviceSystemListenerPostS");
            return new CommDeviceSystemListenerPostS(context, component);
        } else {
            ZmLog.info(logTag, "use ZmAudioCommDeviceSystemListenerPreS");
            return new CommDeviceSystemListenerPreS(context, component);
        }
    }

    ArrayList<AudioDevice> getDevices() {
        return deviceCache.getAllDevices();
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfos) {
        ZmLog.info(logTag, () -> describeAddedDevices(audioDeviceInfos));
        // The array is copied into a list because toCommDevices takes a list.
        ArrayList<AudioDeviceInfo> addedDevices = new ArrayList<>(Arrays.asList(audioDeviceInfos));
        ArrayList<AudioDevice> devices = component.toCommDevices(addedDevices);
        // An empty conversion means none of the reported devices is a communication route, so
        // nothing is cached or reported.
        if (devices.isEmpty()) {
            ZmLog.info(logTag, "********* [onAudioDevicesAdded End, NO Invalid Communication Route] *********");
            return;
        }
        // Null results and non-communication routes are dropped before caching, so the cache holds
        // only communication routes. If every converted device is dropped here, an empty list is
        // still passed to onDevicesAdded.
        devices.removeIf(CommDeviceSystemListener::isInvalidDevice);
        for (AudioDevice device : devices) {
            deviceCache.addDevice(device);
        }
        AudioCommDeviceCallback.getInstance().onDevicesAdded(devices);
        ZmLog.info(logTag, "********* [onAudioDevicesAdded End] *********");
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfos) {
        ZmLog.info(logTag, () -> describeRemovedDevices(audioDeviceInfos));
        ArrayList<AudioDevice> removedDevices = new ArrayList<>();
        for (AudioDeviceInfo device : audioDeviceInfos) {
            // Only sinks are looked up, by system device id. Ids missing from the cache, such as
            // devices that were filtered out on addition, are skipped, and the notification is
            // sent only when at least one cached route was removed.
            if (device.isSink()) {
                AudioDevice dev = deviceCache.getById(device.getId());
                if (dev != null && dev.isCommunicationRoute()) {
                    removedDevices.add(dev);
                    deviceCache.removeDevice(dev);
                }
            }
        }
        if (!removedDevices.isEmpty()) {
            AudioCommDeviceCallback.getInstance().onDevicesRemoved(removedDevices);
        }
        ZmLog.info(logTag, "********* [onAudioDevicesRemoved End] *********");
    }

    /**
     * Predicate for removeIf: true for null or for devices that are not communication routes.
     */
    private static boolean isInvalidDevice(AudioDevice device) {
        return device == null || !device.isCommunicationRoute();
    }
}
