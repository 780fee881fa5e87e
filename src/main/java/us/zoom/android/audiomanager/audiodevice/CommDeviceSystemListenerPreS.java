/*
 * Tracks Bluetooth audio through broadcasts instead of the communication-device listener. When
 * Bluetooth permission is granted, headset audio-state broadcasts report SCO connects and
 * disconnects, and profile connection broadcasts keep an address index of Bluetooth devices in the
 * inherited cache. Without permission, only AudioManager's SCO state broadcast is used, and it
 * reports generic Bluetooth SCO devices. Route changes are reported for non-Bluetooth devices
 * always, and for Bluetooth devices only on a communication-device change.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHearingAid;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import us.zoom.android.audiomanager.ZmAudioDeviceType;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.PermissionChecker;

class CommDeviceSystemListenerPreS extends CommDeviceSystemListener {
    private static final String logTag = "ZmAudioCommDeviceSystemListenerPreS";
    /**
     * A single receiver instance lets unregister remove exactly what register added.
     */
    private final BluetoothScoReceiver receiver = new BluetoothScoReceiver();

    CommDeviceSystemListenerPreS(Context context, ZmAudioCommDeviceComponent component) {
        super(context, component);
    }

    @Override
    void handleRouteChange(AudioDevice device, boolean isCommDeviceChanged) {
        // Bluetooth devices are only reported here when the communication device changed
        if (isCommDeviceChanged || !device.isBluetooth()) {
            // For example, a wired headset with the flag false is still reported, while a
            // Bluetooth device with the flag false is dropped; the receiver below reports
            // Bluetooth audio connections itself.
            AudioCommDeviceCallback.getInstance().onDeviceConnected(device);
        }
    }

    @Override
    void startListening() {
        receiver.register(context);
    }

    @Override
    void stopListening() {
        receiver.unregister(context);
        // The cache is cleared after unregistering, so the address index starts empty on the next
        // start.
        deviceCache.clear();
    }

    private class BluetoothScoReceiver extends BroadcastReceiver {
        /**
         * The action set is fixed by the permission check at registration time; a later permission
         * change takes effect only when the receiver is registered again.
         */
        void register(Context context) {
            IntentFilter filter = new IntentFilter();
            if (PermissionChecker.hasBluetoothPermission(context)) {
                // Bluetooth permission granted
                ZmLog.info(logTag, "Bluetooth Permission Access, use Bluetooth broadcast");
                // Both the connection and the headset audio-state handlers look devices up by
                // Bluetooth address, so the address index is enabled only on this branch.
                deviceCache.enableAddressIndex();
                filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
                filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                // The hearing-aid action is added from Android 10 on, and the LE audio action from
                // Android 12 on.
                if (ZmOsUtils.isAtLeastQ()) {
                    filter.addAction(BluetoothHearingAid.ACTION_CONNECTION_STATE_CHANGED);
                }
                if (ZmOsUtils.isAtLeastS()) {
                    filter.addAction("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED");
                }
            } else {
                // Bluetooth permission denied; fall back to the AudioManager SCO broadcast
                ZmLog.info(logTag, "Bluetooth Permission Denied, use AudioManager broadcast");
                filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            }
            try {
                // A registration failure is only logged, which leaves the receiver unregistered
                // with no broadcasts.
                context.registerReceiver(this, filter);
            } catch (Exception e) {
                ZmLog.error(logTag, "registerReceiver exception: " + e.getMessage());
            }
        }

        void unregister(Context context) {
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered; it is caught and logged here.
                context.unregisterReceiver(this);
            } catch (Exception e) {
                ZmLog.error(logTag, "unregisterReceiver exception: " + e.getMessage());
            }
        }

        /**
         * Keeps only the address index up to date and notifies no listener. A connected device is
         * created and indexed. A disconnected device is taken from the index, or created if
         * missing, so that removeByAddress always gets a device. States such as connecting or
         * disconnecting, and actions not matched below, are ignored.
         */
        private void handleBluetoothStateIntent(Intent intent) {
            // The default of 0 equals BluetoothProfile.STATE_DISCONNECTED, so a missing state
            // extra is handled as a disconnection.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice != null) {
                AudioDevice audioDevice;
                ZmAudioDeviceType deviceType = ZmAudioDeviceType.UNKNOWN;
                if ("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                    deviceType = ZmAudioDeviceType.BLUETOOTH_LE;
                } else if (BluetoothHearingAid.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    deviceType = ZmAudioDeviceType.BLUETOOTH_AID;
                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    deviceType = ZmAudioDeviceType.BLUETOOTH_SCO;
                } else {
                    return;
                }
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    audioDevice = component.createBluetoothDevice(deviceType, bluetoothDevice);
                    ZmLog.info(logTag, "Bluetooth Broadcast, DEVICE_CONNECTED:" + audioDevice.getDescription());
                    deviceCache.registerByAddress(audioDevice);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    audioDevice = deviceCache.getByAddress(bluetoothDevice.getAddress());
                    if (audioDevice == null) {
                        ZmLog.info(logTag, "A Bluetooth device without cache, STATE_DISCONNECTED");
                        audioDevice = component.createBluetoothDevice(deviceType, bluetoothDevice);
                    }
                    ZmLog.info(logTag, "Bluetooth Broadcast, DEVICE_DISCONNECTED:" + audioDevice.getDescription());
                    deviceCache.removeByAddress(audioDevice);
                }
            }
        }

        /**
         * The default of -1 matches neither case, so a missing state is ignored. On connect, the
         * current device is reused only if it is Bluetooth SCO; otherwise a generic SCO device
         * stands for it. Disconnect always reports a generic SCO device.
         */
        private void handleScoAudioStateIntent(Intent intent) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            AudioDevice device;
            switch (state) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    device = component.getCurrentDevice();
                    if (device == null || !device.isBluetoothSco()) {
                        device = new AudioRouteDevice(ZmAudioDeviceType.BLUETOOTH_SCO);
                    }
                    ZmLog.info(logTag, "AudioManager Broadcast, SCO CONNECTED:" + device.getDescription());
                    AudioCommDeviceCallback.getInstance().onDeviceConnected(device);
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    // Anyway, the SCO disconnected state is a generic bluetooth device
                    ZmLog.info(logTag, "AudioManager Broadcast, SCO DISCONNECTED: " + "Default Bluetooth");
                    AudioCommDeviceCallback.getInstance().onScoDisconnected(
                            new AudioRouteDevice(ZmAudioDeviceType.BLUETOOTH_SCO));
                    break;
                default:
                    break;
            }
        }

        private void handleHeadsetConnectionIntent(Intent intent) {
            // With the default, a missing state extra is treated as audio disconnected. Any state
            // other than the two audio states is ignored.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            AudioDevice device = null;
            if (bluetoothDevice != null && (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED || state == BluetoothHeadset.STATE_AUDIO_CONNECTED)) {
                device = deviceCache.getByAddress(bluetoothDevice.getAddress());
                // A cache miss creates a device for this event only; it is not added to the index.
                if (device == null) {
                    device = component.createBluetoothDevice(ZmAudioDeviceType.BLUETOOTH_SCO, bluetoothDevice);
                    ZmLog.error(logTag, "A Bluetooth device without cache, state:" + state + "," + device.getDescription());
                }
                if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    ZmLog.info(logTag, "Bluetooth Broadcast, SCO CONNECTED:" + device.getDescription());
                    AudioCommDeviceCallback.getInstance().onDeviceConnected(device);
                } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                    ZmLog.info(logTag, "Bluetooth Broadcast, SCO DISCONNECTED:" + device.getDescription());
                    AudioCommDeviceCallback.getInstance().onScoDisconnected(device);
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
                handleHeadsetConnectionIntent(intent);
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                handleScoAudioStateIntent(intent);
            } else {
                handleBluetoothStateIntent(intent);
            }
        }
    }
}
