/*
 * Watches the system's active audio recording sessions and passes their client session ids to
 * native code whenever the set changes. register and unregister attach this object to
 * AudioManager. getActiveRecordingCount gives a one-off count of current sessions, used as the
 * initial state. AudioManager failures are logged and swallowed rather than thrown.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.ZmLog;

class ZmAudioDeviceStateCallBack extends AudioManager.AudioRecordingCallback {

    private static final String LOG_TAG = "ZmAudioDeviceStateCallBack";
    private final AudioManager audioManager;//系统的音频管理器

    /**
     * Skips null entries so the count matches the ids the change callback forwards; a null list
     * counts as zero.
     */
    private int countConfigurations(List<AudioRecordingConfiguration> configs) {
        if (configs == null) {
            return 0;
        }
        int count = 0;
        for (AudioRecordingConfiguration config : configs) {
            if (config != null) {
                count++;
            }
        }
        return count;
    }

    /**
     *  当录音会话配置发生变化时，会调用该(方法)
     * @param configs 正在录制的录音配置列表
     */
    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        // Null or empty input still reaches native code as an empty array, so native code sees
        // that no session is active.
        if (configs == null || configs.isEmpty()) {
            onRecordingConfigChanged(new int[0]);
            return;
        }
        // The array is sized for every entry, while index counts only the non-null ids written.
        // Example: three configs with the middle one null give index 2, so a copy of length 2
        // holding both ids goes to native code; with no nulls the array is passed as is.
        int[] values = new int[configs.size()];
        int index = 0;
        for (AudioRecordingConfiguration config : configs) {
            if (config != null) {
                values[index++] = config.getClientAudioSessionId();//录音会话的ID
            }
        }
        //只把非null配置的会话ID传给native层
        onRecordingConfigChanged(
                index < values.length ? Arrays.copyOf(values, index) : values);
    }

    /**
     * 检测正在录音的会话数量
     * @return 非null的活跃录音配置数量,出错时返回0
     */
    int getActiveRecordingCount() {
        try {
            //获取活跃的录音配置列表:一个录音会话对应一个AudioRecordingConfiguration实例
            List<AudioRecordingConfiguration> activeRecordings = audioManager.getActiveRecordingConfigurations();
            // Any exception from AudioManager yields 0, the same result as no active recordings.
            return countConfigurations(activeRecordings);
        } catch (Exception e) {
            ZmLog.e(LOG_TAG, "getActiveRecordingConfigurations exception: " + e.getMessage());
        }
        return 0;
    }
    // 构造函数
    ZmAudioDeviceStateCallBack(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //Context.AUDIO_SERVICE 是一个系统常量，用于获取音频管理器服务。通过 getSystemService() 方法传入这个常量，就能得到 AudioManager 实例。
    }

    private native void onRecordingConfigChanged(int[] clientSS);

    void register() {
        // Passing a null handler makes AudioManager deliver the callbacks on the main thread.
        try {
            //注册音频录制配置变化的回调
            audioManager.registerAudioRecordingCallback(this, null);
        } catch (Exception e) {
            ZmLog.e(LOG_TAG, "registerAudioRecordingCallback exception: " + e.getMessage());
        }
    }

    void unregister() {
        try {
            audioManager.unregisterAudioRecordingCallback(this);
        } catch (Exception e) {
            ZmLog.e(LOG_TAG, "unregisterAudioRecordingCallback exception: " + e.getMessage());
        }
    }
}
