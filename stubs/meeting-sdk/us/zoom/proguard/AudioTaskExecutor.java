// Stands in for a missing part of the meeting SDK: the audio manager's worker thread and its device component.
package us.zoom.proguard;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.function.Consumer;

import us.zoom.android.audiomanager.audiodevice.AudioCommDeviceApi;

public class AudioTaskExecutor {
    private static final AudioTaskExecutor INSTANCE = new AudioTaskExecutor();

    private Handler worker;
    private volatile AudioCommDeviceApi deviceApi;

    public static AudioTaskExecutor getInstance() {
        return INSTANCE;
    }

    /** A handler on the audio worker thread; a new thread is started when none is alive. */
    public synchronized Handler getWorker() {
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("ZmAudioWorker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    /** The device component that the route calls below go to; set when the component is created. */
    public void setDeviceApi(AudioCommDeviceApi api) {
        deviceApi = api;
    }

    /** The communication devices the component knows; empty before one is created. */
    public ArrayList<AudioDevice> getCachedDevices() {
        AudioCommDeviceApi api = deviceApi;
        return api == null ? new ArrayList<>() : api.getDevices();
    }

    public void setCommunicationDevice(AudioDevice device, Consumer<Boolean> onFinish) {
        AudioCommDeviceApi api = deviceApi;
        if (api == null) {
            ZmLog.error("AudioTaskExecutor", "No audio device component, route not set: " + device.describe());
            onFinish.accept(false);
            return;
        }
        api.setCommunicationDevice(device, onFinish);
    }
}
