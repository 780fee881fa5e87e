package us.zoom.zapp.internal.jni.onzoom;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.FileCopier;
import us.zoom.proguard.ZappCallbackHandler;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.ZappCallbackManager;
import us.zoom.proguard.ZappCallback;
import us.zoom.zapp.onzoom.LobbyEvent;
import us.zoom.zapp.onzoom.EventsViewModel;

/**
 * Turns native lobby callbacks into LobbyEvent builders posted to EventsViewModel. Also answers
 * file queries tied to the ze_downloads directory under app storage.
 */
public final class OnZoomNativeCallImpl extends AbsOnZoomNativeCall {
    private static final String TAG = "OnZoomNativeCallImpl";
    private static final String ZE_DOWNLOAD_PATH_DIR = "ze_downloads";


    // ViewModelProvider to retrieve ViewModels
    private ViewModelProvider mVMP;

    /**
     * Returns "" when there is no app context or no storage dir. Example: storage
     * "/data/app/files" gives "/data/app/files/ze_downloads".
     */
    private String getZEDownloadPathDir() {
        if (ZmBaseApplication.getAppContext() == null) {
            return "";
        }
        String downloadDir = FileCopier.getStorageDir(ZmBaseApplication.getAppContext(), false, true);
        if (downloadDir == null) {
            return "";
        }
        return downloadDir + File.separator + ZE_DOWNLOAD_PATH_DIR;
    }

    private boolean isInZEDownloadDir(String filePath) {
        try {
            // Canonical paths resolve "." and ".." segments, so both sides are compared in the
            // same resolved form.
            String downloadDir = getZEDownloadPathDir();
            if (TextUtils.isEmpty(downloadDir)) {
                return false;
            }
            String basePath = new File(downloadDir + File.separator).getCanonicalPath();
            // The trailing separator stops a sibling from matching. For example,
            // ".../ze_downloads2/a" must not pass as inside ".../ze_downloads".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            ZmLog.error(TAG, "isInZEDownloadDir error:" + e);
            return false;
        }
    }

    /**
     * @param vmp ViewModelProvider which can get shared ViewModel
     */
    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        // Replaces any earlier provider. The last one bound wins.
        mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        mVMP = null;
    }

    // region Callback from C++ lib

    /**
     * Join new lobby event.
     * @param appId the app identification of join event belongs
     * @param data data of join event
     */
    @Override
    void sinkOnJoinNewLobby(String appId, String data) {
        ZmLog.info(TAG, "sinkOnJ2cMinimizeLobby => appId:", data);
        LobbyEvent.Builder eventBuilder = new LobbyEvent.Builder();
        eventBuilder.setAppId(appId);
        eventBuilder.setData(data);

        // Without a bound provider the event is dropped, not queued.
        if (mVMP != null) {
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            // if has eventsViewModel, post to it
            eventsViewModel.joinNewLobby(eventBuilder);
        }
    }

    /**
     *
     * @param eventJsonStr in which extension contains lobby event content
     * @return true if the lobby error url was posted
     */
    @Override
    boolean sinkOnCommonNotificationToLobby(String eventJsonStr) {
        ZmLog.info(TAG, "sinkOnCommonNotificationToLobby = > eventJson: " + eventJsonStr);
        // Null or empty input returns false without parsing.
        if(StringUtils.isEmptyOrNull(eventJsonStr)) {
           return false;
        }
        boolean isSuc = false;
        try {
            JSONObject newJsonObj = new JSONObject(eventJsonStr);
            String error = newJsonObj.optString("error");
            JSONObject extension = newJsonObj.optJSONObject("extension");
            // optString yields "" for a missing key, so errorUrl is null only when "extension"
            // itself is absent.
            String errorUrl = extension == null ? null : extension.optString("lobbyErrorUrl");
            boolean routeToNewLobbyError = false;
            // Only a boolean or a nonzero integer turns this flag on. A string such as "true", or
            // a double, leaves it false.
            if (extension != null && extension.has("routeToNewLobbyError")) {
                Object routeToNewLobby = extension.opt("routeToNewLobbyError");
                if (routeToNewLobby instanceof Boolean) {
                    routeToNewLobbyError = (boolean)routeToNewLobby;
                } else {
                    routeToNewLobbyError = routeToNewLobby instanceof Integer && ((int) routeToNewLobby) != 0;
                }
            }
            // Posts only when all of these hold: not routing to the new lobby error, both "error"
            // and "lobbyErrorUrl" non-empty, the URL starts with "https", and a provider is bound.
            if (!routeToNewLobbyError && !(StringUtils.isEmptyOrNull(error) || StringUtils.isEmptyOrNull(errorUrl))
                    && errorUrl.startsWith("https") && mVMP != null) {
                EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
                eventsViewModel.showLobbyError(errorUrl);
                isSuc = true;
            }
        } catch (JSONException e) {
            // Malformed JSON returns false and posts nothing.
            ZmLog.error(TAG, "sinkOnCommonNotificationToLobby error:" + e);
            return false;
        }
        return isSuc;
    }


    /**
     * Close lobby event.
     * @param appId the app identification of close event belongs
     * @param data data of close event
     */
    @Override
    void sinkOnJ2cCloseLobby(String appId, String data) {
        ZmLog.info(TAG, "sinkOnJ2cCloseLobby => appId:", data);
        // Close needs both appId and data non-empty. Join and page load pass empty or null values
        // straight through.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(data)) {
            ZmLog.info(TAG, "sinkOnJ2cCloseLobby=> data is null");
            return;
        }
        LobbyEvent.Builder eventBuilder = new LobbyEvent.Builder();
        eventBuilder.setAppId(appId);
        eventBuilder.setData(data);


        if (mVMP != null) {
            // Get EventsViewModel
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.closeLobby(eventBuilder);
        }
    }

    /**
     * Screen shot event.
     * @param appId the app identification of screen shot event belongs
     * @param data data of screen shot event
     */
    @Override
    void sinkOnJ2cScreenShot(String appId, String data) {
        ZmLog.info(TAG, "sinkOnJ2cScreenShot => appId:", data);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(data)) {
            ZmLog.error(TAG, "sinkOnJ2cScreenShot=> data is null");
            return;
        }
        LobbyEvent.Builder eventBuilder = new LobbyEvent.Builder();
        eventBuilder.setAppId(appId);
        eventBuilder.setData(data);

        if (mVMP != null) {
            // Get EventsViewModel
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.onScreenShot(eventBuilder);
        }
    }

    /**
     * J2c lobby page load event.
     * @param appId the app identification of screen j2c lobby page load event belongs
     * @param data data of j2c lobby page load event
     */
    @Override
    void sinkOnJ2cLobbyPageLoad(String appId, String data) {
        ZmLog.info(TAG, "sinkOnJ2cMinimizeLobby => appId:", data);

        // No emptiness check here, unlike close, screenshot and minimize.
        LobbyEvent.Builder eventBuilder = new LobbyEvent.Builder();
        eventBuilder.setAppId(appId);
        eventBuilder.setData(data);

        if (mVMP != null) {
            // Get EventsViewModel
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.onLobbyPageLoad(eventBuilder);
        }
    }

    /**
     * Minimize lobby event.
     * @param appId the app identification of minimize belongs
     * @param data data of minimize event
     */
    @Override
    void sinkOnJ2cMinimizeLobby(String appId, String data) {
        ZmLog.info(TAG, "sinkOnJ2cMinimizeLobby => appId:", data);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(data)) {
            ZmLog.error(TAG, "sinkOnJ2cMinimizeLobby=> data is null");
            return;
        }
        LobbyEvent.Builder eventBuilder = new LobbyEvent.Builder();
        eventBuilder.setAppId(appId);
        eventBuilder.setData(data);

        if (mVMP != null) {
            // Get EventsViewModel
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.minimizeLobby(eventBuilder);
        }
    }



    /**
     * Get app context done callback.
     * @param data request id
     */
    @Override
    void sinkOnGetAppContextDoneCall(String data) {
        ZmLog.info(TAG, "onGetAppContextDoneCall => reqId:", data);
        // Get EventsViewModel
        if (mVMP != null) {
            // register the callback handler as pending UI callback for this request
            if (!StringUtils.isEmptyOrNull(data)) {
                ZappCallbackManager
                        .getInstance()
                        .addPendingCallbackUI(data,
                                (ZappCallback) mVMP.get(ZappCallbackHandler.class));
            }
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            // A null request id is passed on as "".
            eventsViewModel.onGetAppContextDone(data == null ? "" : data);
        }
    }

    /**
     * Launch an app to preview file.
     * @param data data of preview
     */
    @Override
    boolean sinkOpenFile(String data) {
        // Opens only a file that exists and whose canonical path lies under ze_downloads. Both
        // checks run before the service lookup.
        if(sinkCheckFileStatus(data) && isInZEDownloadDir(data)) {
            IMainService mainService = ServiceLocator.getInstance().getService(IMainService.class);
            if (mainService != null && data != null) {
                mainService.execPreviewFile(data);
                return true;
            }
        }
        return false;
    }

    /**
     * To check if the file exists; paths containing "../" are rejected.
     * @param filePath file path
     * @return true if the file exists or false if not.
     */
    @Override
    boolean sinkCheckFileStatus(String filePath) {
        // Existence check only. Confinement to ze_downloads is applied separately by sinkOpenFile.
        if(StringUtils.isEmptyOrNull(filePath) ||
                filePath.startsWith("../") || filePath.contains("../")) {
            return false;
        }
        File checkedFile = new File(filePath);
        return checkedFile.exists();
    }

    /**
     * To get file path of filename.
     * @param fileName file name
     * @return file path
     */
    @Override
    String sinkGetDownloadFilePath(String fileName) {
        // Names rejected by FileCopier.isValidFileName yield "" instead of a path.
        if (StringUtils.isEmptyOrNull(fileName) || !FileCopier.isValidFileName(fileName)) {
            return "";
        }
        String downloadPathStr = getZEDownloadPathDir();
        File downloadPath = new File(downloadPathStr);
        // The directory is created on demand so the caller can write to the returned path.
        if (!downloadPath.exists()) {
            downloadPath.mkdirs();
        }
        // Example: "a.pdf" gives "<storage>/ze_downloads/a.pdf". The file itself is not created.
        return downloadPathStr + File.separator + fileName;
    }


    /**
     * ZE Lobby mode launch scanner to scan QR code
     * @param appId app identification
     * @param data event json
     */
    @Override
    void sinkScanHybridQRCode(String appId, String data) {
        ZmLog.info(TAG, "sinkScanHybridQRCode => eventJson:", data);
        // Get EventsViewModel
        if (mVMP != null) {
            LobbyEvent.Builder builder = new LobbyEvent.Builder();
            builder.setAppId(appId);
            // The builder carries only appId here. The event data goes on the QrCodeEvent, not on
            // the builder.
            LobbyEvent.QrCodeEvent qrCodeEvent = new LobbyEvent.QrCodeEvent();
            qrCodeEvent.setData(data);
            qrCodeEvent.setEventBuilder(builder);
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.scanQrCode(qrCodeEvent);
        }
    }

    /**
     * ZE Lobby mode set header icon
     * @param data icons json info
     */
    @Override
    void sinkSetHybridHeader(String data) {
        ZmLog.info(TAG, "sinkSetHybridHeader => eventJson:", data);
        // Get EventsViewModel
        if (mVMP != null) {
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            // Null is normalized to "" before posting, as in sinkSwitchZELobbyMode.
            eventsViewModel.setHybridHeader(data == null ? "" : data);
        }
    }

    /**
     * ZE Lobby mode support change header ui
     * @param data header ui info
     */
    @Override
    void sinkSwitchZELobbyMode(String data) {
        ZmLog.info(TAG, "sinkSwitchZELobbyMode => eventJson:", data);
        // Get EventsViewModel
        if (mVMP != null) {
            EventsViewModel eventsViewModel = mVMP.get(EventsViewModel.class);
            eventsViewModel.switchLobbyMode(data == null ? "" : data);
        }
    }
    // endregion
}
