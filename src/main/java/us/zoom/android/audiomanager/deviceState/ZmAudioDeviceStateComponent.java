/*
 * Combines the phone-call listener and the recording callback behind AudioDeviceStateController,
 * building both from one context. Start and stop requests are logged and handed to the inherited
 * startListen and stopListen. The startListener and stopListener overrides post the native start
 * or stop to the audio worker, then switch the phone-state listener and the recording callback on
 * or off. Both overrides return true even when the phone listener fails, and only log that
 * failure.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;

import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.CallStateListener;
import us.zoom.proguard.ListenerComponent;
import us.zoom.proguard.ZmLog;

class ZmAudioDeviceStateComponent extends ListenerComponent implements AudioDeviceStateController {

    private static final String LOG_TAG = "ZmAudioDeviceStateComponent";
    private final SystemPhoneStateListener phoneStateListener;//系统电话状态的监听
    private final ZmAudioDeviceStateCallBack callBack;//音频录制配置变化的回调

    /**
     * Listeners are kept in the phone-state listener's set, not here; adding one does not start
     * system listening.
     */
    @Override
    public void addListener(CallStateListener listener) {
        phoneStateListener.addListener(listener);
    }

    @Override
    public void removeListener(CallStateListener listener) {
        phoneStateListener.removeListener(listener);
    }


    @Override//关闭系统的监听
    public synchronized boolean stopSystemListen(String event) {
        ZmLog.i(LOG_TAG, event + ": try stopSystemListen");
        return super.stopListen(event);
    }

    @Override//开启系统的监听
    public boolean startSystemListen(String event) {
        ZmLog.i(LOG_TAG, event + ": try startSystemListen");
        return super.startListen(event);
    }

    ZmAudioDeviceStateComponent(Context context) {
        phoneStateListener = SystemPhoneStateListener.create(context);
        callBack = new ZmAudioDeviceStateCallBack(context);
    }

    private void bindNativeListener() {
        // Runs on the worker thread, so the call state and recording count are read when the task
        // runs, not when start was requested.
        startNativeSystemListener(phoneStateListener.isCallActive(), callBack.getActiveRecordingCount());
    }
    //java调c++的参数:
    // @param hasPhoneCall : 系统是否正在通话中
    // @param clientCount : 活跃的录音会话数量
    private native void startNativeSystemListener(boolean hasPhoneCall, int clientCount);

    private native void stopNativeSystemListener();

    @Override//检测是否正在通话中
    public boolean isCallActive() {
        return phoneStateListener.isCallActive();
    }

    @Override//开启电话状态和录音状态的监听
    protected boolean startListener() {
        ZmLog.i(LOG_TAG, "startListener");
        // The initial snapshot is posted to the worker while registration goes on in the calling
        // thread.
        AudioTaskExecutor.getInstance().getWorker().post(() -> bindNativeListener());//把初始的电话状态和录音数量传给native层
        if (!phoneStateListener.startListening()) {
            ZmLog.e(LOG_TAG, "Start Phone State Listener Fail");
        }
        callBack.register();
        return true;
    }

    @Override//关闭电话状态和录音状态的监听
    protected boolean stopListener() {
        ZmLog.i(LOG_TAG, "stopListener");
        // The native stop goes to the same worker that received the initial bind.
        AudioTaskExecutor.getInstance().getWorker().post(() -> stopNativeSystemListener());
        if (!phoneStateListener.stopListening()) {
            ZmLog.e(LOG_TAG, "Stop Phone State Listener Fail");
        }
        callBack.unregister();
        return true;
    }
}
