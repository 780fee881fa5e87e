/*
 * Phone app native bridge. initialize sets up the phone-app native call singleton, registers the
 * native SDK implementation, and only then marks the base app initialized; unInitialize undoes
 * this in reverse order. Results and events go from Java to the web side through native methods.
 * sendJsResult serializes a protobuf result keyed by request id, and sendJsEvent forwards a JSON
 * payload with an empty request id. Both senders return quietly, without calling native code, when
 * given a null proto, an empty request id or empty JSON.
 */
package us.zoom.zapp.internal.jni;

import us.zoom.proguard.ZmLog;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.BaseZappNativeApp;
import us.zoom.zapp.internal.jni.phoneapp.ZappPhoneAppNativeCall;
import us.zoom.zapp.protos.ZappProtos;

public class ZmPhoneApp extends BaseZappNativeApp {
    public static final String TAG = "ZmPhoneApp";

    @Override
    public void initialize() {
        // The guard makes repeated calls a no-op, so native registration runs once per
        // initialize/unInitialize cycle.
        if (isInitialized()) {
            return;
        }

        ZappPhoneAppNativeCall.getInstance().initialize();
        boolean registerRes = registerPhoneAppSdkImpl();
        ZmLog.debug(TAG, "register res = " + registerRes);

        // super.initialize runs last, so isInitialized stays false until native registration has
        // been attempted. The registration result is only logged and does not stop initialization.
        super.initialize();
    }

    @Override
    public int featureFlag() {
        return 16;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        // Base state is cleared before the native SDK is unregistered, the reverse of initialize.
        super.unInitialize();
        unregisterPhoneAppSdkImpl();
    }

    private native boolean registerPhoneAppSdkImpl();
    private native boolean unregisterPhoneAppSdkImpl();

    public void sendJsResult(String reqId, ZappProtos.JsSdkApiResultProto resultProto) {
        if (null == resultProto || StringUtils.isEmpty(reqId)) {
            return;
        }
        ZmLog.info(TAG, "sendJsResult, jsReqId:" + reqId + ",proto:" + resultProto);
        // The proto crosses JNI as its serialized bytes.
        sendResultToWebImpl(reqId, resultProto.toByteArray());
    }

    /**
     * JNI result to Web
     */
    private native void sendResultToWebImpl(String reqId, byte[] resultProto);

    /**
     * send event to Web via JNI
     */
    public void sendJsEvent(int eventName, String eventDataJson) {
        if (StringUtils.isEmpty(eventDataJson)) {
            return;
        }
        ZmLog.info(TAG, "sendJsEvent, eventName:" + eventName + ",eventDataJson:" + eventDataJson);
        // Events have no request id, so an empty string fills that parameter.
        sendEventToWebImpl("", eventName, eventDataJson);
    }

    /**
     * JNI event to Web
     */
    private native void sendEventToWebImpl(String reqId, int eventName, String eventDataJson);

}
