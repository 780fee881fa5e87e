/*
 * Implements CallStateListener by calling one native method per event, and keeps no state of its
 * own.
 */
package us.zoom.android.audiomanager.deviceState;

import us.zoom.proguard.CallStateListener;

//把通话结束、振铃和通话中的状态转发给native层
class ZmSysPhoneStateNativeListener implements CallStateListener {

    private native void onCallEnd();

    private native void onCallRinging();

    private native void onCalling();

    @Override
    public void onCallEnded() {
        onCallEnd();
    }

    @Override
    public void onRinging() {
        onCallRinging();
    }

    @Override
    public void onInCall() {
        onCalling();
    }

    /**
     * Managed calls reuse onCalling, so native code cannot tell them from ordinary calls.
     */
    @Override
    public void onInManagedCall() {
        onCalling();
    }
}
