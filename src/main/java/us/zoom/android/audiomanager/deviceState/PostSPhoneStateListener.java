/*
 * Listens for phone call state through a TelephonyCallback and forwards each change to the base
 * class handler onCallStateChanged2. Start registers that one callback instance and stop
 * unregisters it. Each logs any exception and reports it as false instead of throwing.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;
import android.telephony.TelephonyCallback;

import us.zoom.proguard.ZmLog;

//使用TelephonyCallback监听通话状态(Android 12, API 31及以上可用)
class PostSPhoneStateListener extends SystemPhoneStateListener {

    private static final String LOG_TAG2 = "ZmSystemPhoneStateListenerPostS";
    /**
     * Unregistering needs the same instance, so it is created once and kept for the object's
     * lifetime.
     */
    private final TelephonyCallback telephonyCallback = new TelephonyCallbackAdapter();

    @Override
    protected boolean startPlatformListening() {
        try {
            // Callbacks run on the context's main executor, so state handling happens on the main
            // thread, unlike the PhoneStateListener variant, which posts to the audio worker.
            telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
            return true;
        } catch (Exception e) {
            ZmLog.e(LOG_TAG2, "start Exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    protected boolean stopPlatformListening() {
        try {
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
            return true;
        } catch (Exception e) {
            ZmLog.e(LOG_TAG2, "stop Exception:" + e.getMessage());
        }
        return false;
    }

    PostSPhoneStateListener(Context context) {
        super(context);
    }

    private class TelephonyCallbackAdapter extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            onCallStateChanged2(state);
        }
    }
}
