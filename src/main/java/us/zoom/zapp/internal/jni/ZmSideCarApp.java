/*
 * Sidecar native bridge with the same lifecycle shape as the phone app. initialize sets up the
 * sidecar native call singleton and registers the native SDK before the base class is marked
 * initialized, and unInitialize clears base state before unregistering. Each public forwarding
 * method checks isInitialized first. When it is false, the method logs a warning and returns a
 * neutral value ("" or false) instead of reaching native code. The JSON update methods pass their
 * argument in the native uniqueId slot along with a fixed result of 1. A SidecarLogic can be
 * attached with bind and detached with unbind, and it is only stored for getLogic.
 */
package us.zoom.zapp.internal.jni;

import us.zoom.proguard.ZmLog;
import us.zoom.proguard.BaseZappNativeApp;
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall;
import us.zoom.zapp.sidecar.SidecarLogic;

public class ZmSideCarApp extends BaseZappNativeApp {
    private static final String TAG = "ZmSideCarApp";
    /**
     * Nothing in this class calls into it. It is null until bind and again after unbind.
     */
    private SidecarLogic logic;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int featureFlag() {
        return 1;
    }

    @Override
    public void initialize() {
        // The early return keeps native registration from running twice in one
        // initialize/unInitialize cycle.
        if (isInitialized()) {
            return;
        }

        ZappSidecarNativeCall.getInstance().initialize();

        // The boolean from registration is ignored, and super.initialize runs either way.
        registerSidecarSdkImpl();

        super.initialize();
    }

    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        // The order is reversed from initialize: base state is cleared first, then the native SDK
        // is unregistered.
        super.unInitialize();

        unregisterSidecarSdkImpl();
    }

    public void bind(SidecarLogic logic) {
        // Replaces any previously bound instance without notice.
        this.logic = logic;
    }

    public void unbind() {
        logic = null;
    }

    public SidecarLogic getLogic() {
        return logic;
    }

    private native String doGetOpenSidecarContextImpl(String sessionId, String threadId, String messageId);
    private native boolean userConfirmDialogResultImpl(String uniqueId, String sidecarUrl, int result);
    private native boolean onSpeakersUpdateImpl(String uniqueId, int result);
    private native boolean onSpeakerChangeImpl(String uniqueId, int result);
    private native boolean onDocumentsUpdateImpl(String uniqueId, int result);
    private native boolean onDocumentsChangeImpl(String uniqueId, int result);
    private native boolean onDocumentsDownloadingStatusUpdateImpl(String uniqueId, int result);
    private native boolean doCTAStatusUpdatedImpl(String uniqueId, int result);
    private native boolean registerSidecarSdkImpl();
    private native boolean unregisterSidecarSdkImpl();

    public String doGetOpenSidecarContext(String sessionId, String threadId, String messageId) {
        // Before initialization this returns an empty string rather than null, so callers always
        // get a non-null value.
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke doGetOpenSidecarContext before bindZappUIToZapp");
            return "";
        }
        return doGetOpenSidecarContextImpl(sessionId, threadId, messageId);
    }

    public boolean userConfirmDialogResult(String uniqueId, String sidecarUrl) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke userConfirmDialogResult before bindZappUIToZapp");
            return false;
        }
        // Only the value 1 is ever passed to native code as the dialog result.
        return userConfirmDialogResultImpl(uniqueId, sidecarUrl, 1);
    }

    public boolean onSpeakersUpdate(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke onSpeakersUpdate before bindZappUIToZapp");
            return false;

        }
        // The JSON string goes into the native uniqueId parameter with a result of 1. The native
        // boolean is returned as is, and the same pattern repeats for each update method below.
        return onSpeakersUpdateImpl(json, 1);
    }

    public boolean onSpeakersChange(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke onSpeakersChange before bindZappUIToZapp");
            return false;
        }
        return onSpeakerChangeImpl(json, 1);
    }

    public boolean onDocumentsUpdate(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke onDocumentsUpdate before bindZappUIToZapp");
            return false;
        }
        return onDocumentsUpdateImpl(json, 1);
    }

    public boolean onDocumentsChange(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke onDocumentsChange before bindZappUIToZapp");
            return false;
        }
        return onDocumentsChangeImpl(json, 1);
    }

    public boolean onDocumentsDownloadingStatusUpdate(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke doCTAStatusUpdated before bindZappUIToZapp");
            return false;
        }
        return onDocumentsDownloadingStatusUpdateImpl(json, 1);
    }

    public boolean doCTAStatusUpdated(String json) {
        if (!isInitialized()) {
            ZmLog.warn(TAG, "invoke doCTAStatusUpdated before bindZappUIToZapp");
            return false;
        }
        return doCTAStatusUpdatedImpl(json, 1);
    }
}
