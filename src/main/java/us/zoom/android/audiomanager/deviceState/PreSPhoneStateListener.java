/*
 * Listens for phone call state through the deprecated PhoneStateListener and hands each change to
 * the base class handler onCallStateChanged2 on the audio worker thread. Start subscribes to
 * call-state and data-connection events, and stop subscribes to none. Each logs any exception and
 * returns false instead of throwing.
 */
package us.zoom.android.audiomanager.deviceState;

import android.content.Context;
import android.telephony.PhoneStateListener;

import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.ZmLog;

//使用PhoneStateListener监听通话状态
class PreSPhoneStateListener extends SystemPhoneStateListener {

    private static final String LOG_TAG3 = "ZmSystemPhoneStateListenerPreS";

    @SuppressWarnings("deprecation")//系统电话状态监听
    private final PhoneStateListener phoneStateListener = new PhoneStateListenerAdapter();

    @SuppressWarnings("deprecation")
    private class PhoneStateListenerAdapter extends PhoneStateListener {

        private void dispatchCallState(int state) {
            onCallStateChanged2(state);
        }


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Posting moves the dispatch onto the AudioTaskExecutor worker, so listener
            // notifications run there; the incoming number is ignored.
            AudioTaskExecutor.getInstance().getWorker().post(() -> dispatchCallState(state));
        }
    }

    @Override
    protected boolean startPlatformListening() {
        try {
            // Data connection changes are requested, but no matching callback is overridden, so
            // only call-state changes reach the handler.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            return true;
        } catch (Exception e) {
            ZmLog.e(LOG_TAG3, "start Exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    protected boolean stopPlatformListening() {
        try {
            // LISTEN_NONE cancels every subscription for this listener object.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            return true;
        } catch (Exception e) {
            ZmLog.e(LOG_TAG3, "stop Exception:" + e.getMessage());
        }
        return false;
    }

    PreSPhoneStateListener(Context context) {
        super(context);
    }
}
