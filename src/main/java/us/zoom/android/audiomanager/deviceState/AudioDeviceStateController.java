/*
 * Entry point for watching phone-call and recording state: create builds the component, listeners
 * receive call events, and start or stop switch system listening, tagged by an event string.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;

import us.zoom.proguard.CallStateListener;

public interface AudioDeviceStateController {

    static AudioDeviceStateController create(Context context) {
        return new ZmAudioDeviceStateComponent(context);
    }

    void addListener(CallStateListener listener);

    boolean stopSystemListen(String event);

    void removeListener(CallStateListener listener);

    boolean startSystemListen(String event);

    boolean isCallActive();
}
