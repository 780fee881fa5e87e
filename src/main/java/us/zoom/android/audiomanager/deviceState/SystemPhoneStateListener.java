/*
 * Tracks system phone-call state and fans each change out to a set of CallStateListener objects. A
 * static factory picks a platform subclass, which registers with the OS and routes every change
 * into onCallStateChanged2. That method re-checks phone permission and maps ringing, managed call,
 * call or idle onto one of four notify methods. startListening installs a listener that forwards
 * to native code alongside any external ones, and it records whether platform registration
 * succeeded, which stopListening then reads.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.HashSet;

import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.CallStateListener;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.PermissionChecker;

abstract class SystemPhoneStateListener {
    //系统电话状态的监听
    private static final String LOG_TAG = "ZmSystemPhoneStateListener";

    /**
     * A set, so adding the same listener twice keeps one entry; nothing here guards it against
     * concurrent add, remove and notify.
     */
    private final HashSet<CallStateListener> listeners = new HashSet<>();

    protected final Context context;
    protected final TelecomManager telecomManager;//查询设备当前是否有通话
    protected final TelephonyManager telephonyManager;//获取当前电话的状态信息,实现对电话信息的监听
    /**
     * True only after platform registration succeeded and until a stop succeeds; stopListening
     * reads it to skip work.
     */
    private boolean listening = false;
    /**
     * Forwards events to native code; it is replaced on each start and dropped on stop.
     */
    private ZmSysPhoneStateNativeListener nativeListener = null;


    /**
     * Builds the TelephonyCallback variant on Android 12 and later, the PhoneStateListener one before.
     */
    static SystemPhoneStateListener create(Context context) {
        return ZmOsUtils.isAtLeastS() ? new PostSPhoneStateListener(context) : new PreSPhoneStateListener(context);
    }

    void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyCallEnded() {
        listeners.forEach(CallStateListener::onCallEnded);
    }

    void addListener(CallStateListener listener) {
        listeners.add(listener);
    }

    boolean isCallActive() {
        // Without phone permission the state is not read, so the call is reported as inactive.
        if (!PermissionChecker.hasPhonePermission(context)) {
            return false;
        }
        int state = telephonyManager.getCallState();
        return state == TelephonyManager.CALL_STATE_RINGING    // 1=CALL_STATE_RINGING: 电话振铃
                || state == TelephonyManager.CALL_STATE_OFFHOOK;// 2=CALL_STATE_OFFHOOK: 通话中
    }

    //state: TelephonyManager的通话状态
    protected void onCallStateChanged2(int state) {
        if (PermissionChecker.hasPhonePermission(context)) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {// 1:电话振铃
                notifyCallRinging();
                return;
            }

            // Only ringing comes from the reported state; every other state is resolved through
            // TelecomManager. A managed call wins over a plain call: if isInManagedCall and
            // isInCall are both true, only onInManagedCall fires.
            boolean inManagedCall = telecomManager.isInManagedCall();
            boolean inCall = telecomManager.isInCall();

            //根据不同的状态调用不同的方法
            if (inManagedCall) {
                notifyInManagedCall();
            } else if (inCall) {
                notifyCalling();
            } else {//没有振铃也没有通话,视为通话结束
                notifyCallEnded();
            }
        } else {
            // If permission was revoked after listening started, the change is logged and no
            // listener is notified.
            ZmLog.e(LOG_TAG, "Permissions disappeared during the dynamic process.");
        }
    }


    SystemPhoneStateListener(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    private void notifyCallRinging() {
        listeners.forEach(CallStateListener::onRinging);
    }

    private void notifyCalling() {
        listeners.forEach(CallStateListener::onInCall);
    }

    private void notifyInManagedCall() {
        listeners.forEach(CallStateListener::onInManagedCall);
    }

    boolean startListening() {
        if (!PermissionChecker.hasPhonePermission(context)) {
            return false;
        }
        // Removing the previous native listener first keeps repeated starts from leaving two in
        // the set; on the first start it is null, which HashSet.remove accepts.
        removeListener(nativeListener);
        nativeListener = new ZmSysPhoneStateNativeListener();
        addListener(nativeListener);
        // The native listener stays in the set even if platform registration fails; listening is
        // then false.
        listening = startPlatformListening();
        return listening;
    }

    protected abstract boolean startPlatformListening();

    boolean stopListening() {
        // A stop while not listening does nothing and reports success, so repeated stops are
        // harmless.
        if (!listening) {
            return true;
        }
        removeListener(nativeListener);
        nativeListener = null;
        // listening stays true when unregistration fails, so a later stop tries again.
        listening = !stopPlatformListening();
        return !listening;
    }

    protected abstract boolean stopPlatformListening();
}
