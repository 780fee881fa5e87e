/*
 * Exposes a process-wide singleton that forwards each push-to-talk, modal and clipboard call to
 * one ZappPhoneAppNativeCallImpl delegate. It also remembers the request id and channel id of the
 * last channel connect that returned false. Callers can read that pair with
 * getJsReqIdWithChannelId and clear it with checkRemovePair. The view model provider is not held
 * here; binding and unbinding are passed straight through to the delegate.
 */
package us.zoom.zapp.internal.jni.phoneapp;

import android.util.Pair;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.ZmLog;
import us.zoom.proguard.StringUtils;

public class ZappPhoneAppNativeCall extends AbsZappPhoneAppNativeCall {
    private static final String TAG = "ZappPhoneAppNativeCall";

    // Static variable for the singleton instance
    private static ZappPhoneAppNativeCall instance;

    /**
     * Created once in the private constructor and never replaced, so every overridden method works
     * on the same delegate and its bound provider.
     */
    private final AbsZappPhoneAppNativeCall mBase;

    // Private constructor to prevent instantiation
    private ZappPhoneAppNativeCall() {
        mBase = new ZappPhoneAppNativeCallImpl();
    }

    // Public method to provide access to the singleton instance
    public static synchronized ZappPhoneAppNativeCall getInstance() {
        // Lazy creation under the class lock means that concurrent first calls still produce a
        // single instance.
        if (instance == null) {
            instance = new ZappPhoneAppNativeCall();
        }
        return instance;
    }

    // request id and channel id of the last failed channel connect
    private Pair<String, String> mJsReqIdWithChannelId = null;

    public void checkRemovePair(String reqId) {
        // The pair is cleared only when reqId matches the stored request id; a call with any other
        // id leaves it unchanged.
        if (mJsReqIdWithChannelId != null && StringUtils.isSameString(reqId, mJsReqIdWithChannelId.first)) {
            mJsReqIdWithChannelId = null;
        }
    }

    public Pair<String, String> getJsReqIdWithChannelId() {
        // Returns null if no connect has failed yet, or after checkRemovePair has cleared the
        // matching pair.
        return mJsReqIdWithChannelId;
    }

    /**
     * Registers the native functions.
     */
    public void initialize() {
        ZmLog.info(TAG, "initialize");
        nativeInit();
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        mBase.bindViewModelProvider(vmp);
    }

    @Override
    public void unbindViewModelProvider() {
        mBase.unbindViewModelProvider();
    }

    // region Native Calls
    private native void nativeInit();
    // endregion

    @Override
    boolean PttConnectChannel(String reqId, String channelId) {
        boolean ret = mBase.PttConnectChannel(reqId, channelId);
        // A success does not clear an earlier pair. For example, if connect("r1","c1") fails and
        // then connect("r2","c2") succeeds, the stored pair stays ("r1","c1").
        if (!ret) {
            mJsReqIdWithChannelId = new Pair<>(reqId, channelId);
        }
        return ret;
    }

    @Override
    boolean PttDisconnectChannel(String reqId, String channelId) {
        return mBase.PttDisconnectChannel(reqId, channelId);
    }

    @Override
    byte[] PttGetActiveChannel() {
        return mBase.PttGetActiveChannel();
    }

    @Override
    void PttOpenChannel(String reqId, String channelId) {
        mBase.PttOpenChannel(reqId, channelId);
    }

    @Override
    boolean PttReleaseTalk(String reqId, String channelId) {
        return mBase.PttReleaseTalk(reqId, channelId);
    }

    @Override
    boolean PttRequestTalk(String reqId, String channelId) {
        return mBase.PttRequestTalk(reqId, channelId);
    }

    @Override
    void sinkCloseModal() {
        mBase.sinkCloseModal();
    }

    @Override
    void sinkCopyText(String text) {
        mBase.sinkCopyText(text);
    }

}
