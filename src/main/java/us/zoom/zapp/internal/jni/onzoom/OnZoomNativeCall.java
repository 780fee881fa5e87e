package us.zoom.zapp.internal.jni.onzoom;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.ZmLog;

/**
 * Singleton facade. Every callback is forwarded unchanged to the single OnZoomNativeCallImpl held
 * in mBase, so bound state lives in that delegate.
 */
public class OnZoomNativeCall extends AbsOnZoomNativeCall {
    private static final String TAG = "OnZoomNativeCall";

    // Static variable for the singleton instance
    private static OnZoomNativeCall instance;

    /**
     * Set once in the constructor and never replaced, so a provider bound through this facade
     * stays in effect for every later callback until it is unbound.
     */
    private final AbsOnZoomNativeCall mBase;

    // Private constructor to prevent instantiation
    private OnZoomNativeCall() {
        mBase = new OnZoomNativeCallImpl();
    }

    // Public method to provide access to the singleton instance
    public static synchronized OnZoomNativeCall getInstance() {
        if (instance == null) {
            instance = new OnZoomNativeCall();
        }
        return instance;
    }

    /**
     * Registers the native functions.
     */
    public void initialize() {
        ZmLog.info(TAG, "initialize");
        // The log line comes before the native call, so initialization shows in the log even if
        // registration does not complete.
        nativeInit();
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        // The provider is stored on the shared delegate. Callbacks that need a ViewModel do
        // nothing until one is bound.
        mBase.bindViewModelProvider(vmp);
    }

    @Override
    public void unbindViewModelProvider() {
        // After unbinding, lobby events from native are dropped by the delegate, not queued. File
        // queries keep working because they never use the provider.
        mBase.unbindViewModelProvider();
    }

    // region Native Calls
    private native void nativeInit();

    // endregion

    // region Callback from C++ lib

    /**
     * Join new lobby event.
     * @param appId the app identification of join event belongs
     * @param data data of join event
     */

    @Override
    public void sinkOnJoinNewLobby(String appId, String data) {
        mBase.sinkOnJoinNewLobby(appId,data);
    }


    @Override
    public boolean sinkOnCommonNotificationToLobby(String data) {
        // Returns true only when the delegate actually posted a lobby error URL.
        return mBase.sinkOnCommonNotificationToLobby(data);
    }

    /**
     * Close lobby event.
     * @param appId the app identification of close event belongs
     * @param data data of close event
     */
    @Override
    void sinkOnJ2cCloseLobby(String appId, String data) {
        mBase.sinkOnJ2cCloseLobby(appId,data);
    }

    /**
     * Screen shot event.
     * @param appId the app identification of screen shot event belongs
     * @param data data of screen shot event
     */
    @Override
    void sinkOnJ2cScreenShot(String appId, String data) {
        mBase.sinkOnJ2cScreenShot(appId,data);
    }

    /**
     * J2c lobby page load event.
     * @param appId the app identification of screen j2c lobby page load event belongs
     * @param data data of j2c lobby page load event
     */
    @Override
    void sinkOnJ2cLobbyPageLoad(String appId, String data) {
        mBase.sinkOnJ2cLobbyPageLoad(appId,data);
    }

    /**
     * Minimize lobby event.
     * @param appId the app identification of minimize belongs
     * @param data data of minimize event
     */
    @Override
    void sinkOnJ2cMinimizeLobby(String appId, String data) {
        mBase.sinkOnJ2cMinimizeLobby(appId,data);
    }

    /**
     * Get app context done callback.
     * @param data request id
     */
    @Override
    void sinkOnGetAppContextDoneCall(String data) {
        mBase.sinkOnGetAppContextDoneCall(data);
    }

    /**
     * Launch an app to preview file.
     * @param data data of preview
     */
    @Override
    boolean sinkOpenFile(String data) {
        return mBase.sinkOpenFile(data);
    }

    /**
     * To check if the file exists.
     * @param fileName file path
     * @return true if the file exists or false if not.
     */
    @Override
    boolean sinkCheckFileStatus(String fileName) {
        return mBase.sinkCheckFileStatus(fileName);
    }

    /**
     * To get file path of filename.
     * @param fileName file name
     * @return file path
     */
    @Override
    String sinkGetDownloadFilePath(String fileName) {
        return mBase.sinkGetDownloadFilePath(fileName);
    }

    /**
     * ZE Lobby mode launch scanner to scan QR code
     * @param appId app identification
     * @param data event json
     */
    @Override
    void sinkScanHybridQRCode(String appId, String data) {
        mBase.sinkScanHybridQRCode(appId,data);
    }

    /**
     * ZE Lobby mode set header icon
     * @param data icons json info
     */
    @Override
    void sinkSetHybridHeader(String data) {
        mBase.sinkSetHybridHeader(data);
    }

    /**
     * ZE Lobby mode support change header ui
     * @param data header ui info
     */
    @Override
    void sinkSwitchZELobbyMode(String data) {
        mBase.sinkSwitchZELobbyMode(data);
    }
    // endregion

}
