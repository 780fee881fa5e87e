// Stands in for a missing part of the meeting SDK: the communication audio device component that the pre-S and S variants extend.
package us.zoom.android.audiomanager.audiodevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import us.zoom.android.audiomanager.ZmAudioDeviceType;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.ZmLog;

abstract class ZmAudioCommDeviceComponent implements AudioCommDeviceApi {
    private static final String LOG_TAG = "ZmAudioCommDeviceComponent";
    private static DefaultCommunicationRouteListener defaultRouteListener;

    protected final AudioManager audioManager;
    private final CommDeviceSystemListener systemListener;

    ZmAudioCommDeviceComponent(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        systemListener = CommDeviceSystemListener.create(context, this);
    }

    static synchronized DefaultCommunicationRouteListener getDefaultRouteListener() {
        if (defaultRouteListener == null) {
            defaultRouteListener = new DefaultCommunicationRouteListener();
        }
        return defaultRouteListener;
    }

    /** Builds the variant for this Android version, hands it to the audio worker and starts watching devices. */
    static AudioCommDeviceApi newInstance(Context context) {
        Context appContext = context.getApplicationContext();
        ZmAudioCommDeviceComponent component = ZmOsUtils.isAtLeastS()
                ? new PostSCommDeviceComponent(appContext) : new PreSCommDeviceComponent(appContext);
        AudioTaskExecutor.getInstance().setDeviceApi(component);
        component.systemListener.startListening();
        // The system reports the devices present now through onAudioDevicesAdded, then each change.
        component.audioManager.registerAudioDeviceCallback(component.systemListener, new Handler(Looper.getMainLooper()));
        return component;
    }

    abstract ArrayList<AudioDeviceInfo> getAvailableDevices();

    abstract boolean setDevice(AudioDevice device);

    abstract void clearCommunicationDevice();

    @Override
    public abstract AudioDevice getCommunicationDevice();

    private static ZmAudioDeviceType typeOf(int systemType) {
        switch (systemType) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return ZmAudioDeviceType.EARPIECE;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return ZmAudioDeviceType.SPEAKER_PHONE;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return ZmAudioDeviceType.WIRED_HEADSET;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return ZmAudioDeviceType.BLUETOOTH_SCO;
            case AudioDeviceInfo.TYPE_HEARING_AID:
                return ZmAudioDeviceType.BLUETOOTH_AID;
            case AudioDeviceInfo.TYPE_BLE_HEADSET:
            case AudioDeviceInfo.TYPE_BLE_SPEAKER:
                return ZmAudioDeviceType.BLUETOOTH_LE;
            default:
                return ZmAudioDeviceType.UNKNOWN;
        }
    }

    /** The route device for a system output device; null for an input. */
    AudioDevice toAudioDevice(AudioDeviceInfo info) {
        if (info == null || !info.isSink()) {
            return null;
        }
        AudioRouteDevice device = new AudioRouteDevice(typeOf(info.getType()), info.getId(), String.valueOf(info.getAddress()));
        CharSequence name = info.getProductName();
        if (name != null) {
            device.setProductName(name.toString());
        }
        device.setConnected(true);
        return device;
    }

    /** Like toAudioDevice, but null for a device that calls can't be routed to. */
    AudioDevice toCommDevice(AudioDeviceInfo info) {
        AudioDevice device = toAudioDevice(info);
        return device != null && device.isCommunicationRoute() ? device : null;
    }

    ArrayList<AudioDevice> toCommDevices(ArrayList<AudioDeviceInfo> infos) {
        ArrayList<AudioDevice> devices = new ArrayList<>();
        for (AudioDeviceInfo info : infos) {
            AudioDevice device = toAudioDevice(info);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    HashMap<AudioDevice, AudioDeviceInfo> buildDeviceInfoMap(ArrayList<AudioDeviceInfo> infos) {
        HashMap<AudioDevice, AudioDeviceInfo> map = new HashMap<>();
        for (AudioDeviceInfo info : infos) {
            AudioDevice device = toAudioDevice(info);
            if (device != null) {
                map.put(device, info);
            }
        }
        return map;
    }

    AudioDevice createBluetoothDevice(ZmAudioDeviceType type, BluetoothDevice bluetoothDevice) {
        AudioRouteDevice device = new AudioRouteDevice(type, bluetoothDevice.getAddress());
        try {
            String name = bluetoothDevice.getName();
            if (name != null) {
                device.setProductName(name);
            }
        } catch (SecurityException e) {
            ZmLog.error(LOG_TAG, "Bluetooth name not readable: " + e.getMessage());
        }
        return device;
    }

    AudioDevice getCurrentDevice() {
        return getCommunicationDevice();
    }

    /** Runs the route change on the audio worker and reports the result there. */
    @Override
    public void setCommunicationDevice(AudioDevice device, Consumer<Boolean> onFinish) {
        AudioTaskExecutor.getInstance().getWorker().post(() -> onFinish.accept(setDevice(device)));
    }

    @Override
    public void setSpeakerphoneRoute(boolean on, Consumer<Boolean> onFinish) {
        AudioTaskExecutor.getInstance().getWorker().post(() -> {
            if (!on) {
                clearCommunicationDevice();
                onFinish.accept(true);
                return;
            }
            for (AudioDevice device : buildDeviceInfoMap(getAvailableDevices()).keySet()) {
                if (device.getType() == ZmAudioDeviceType.SPEAKER_PHONE) {
                    onFinish.accept(setDevice(device));
                    return;
                }
            }
            onFinish.accept(false);
        });
    }

    @Override
    public boolean isDeviceRoutable(AudioDevice device) {
        return buildDeviceInfoMap(getAvailableDevices()).containsKey(device);
    }

    @Override
    public ArrayList<AudioDevice> getDevices() {
        return systemListener.getDevices();
    }

    @Override
    public void clearRoutes() {
        getDefaultRouteListener().reset();
        clearCommunicationDevice();
    }

    @Override
    public boolean registerRoute(String startTAG) {
        return AudioCommDeviceApi.registerListenerOnMainThread(getDefaultRouteListener(), startTAG);
    }

    @Override
    public boolean unregisterRoute(String startTAG) {
        return AudioCommDeviceApi.unregisterListener(getDefaultRouteListener(), startTAG);
    }

    @Override
    public void release() {
        audioManager.unregisterAudioDeviceCallback(systemListener);
        systemListener.stopListening();
        clearCommunicationDevice();
        AudioTaskExecutor.getInstance().setDeviceApi(null);
    }
}
