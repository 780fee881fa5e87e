// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the process-wide entry point.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import org.json.JSONObject;

/**
 * Initialization takes a start token, checks its form (three parts, a payload naming the app key and
 * an expiry still ahead; the signature is the meeting servers' to check) and answers the listener on
 * the main thread. The meeting service is there only once initialized.
 */
public class ZoomSDK {
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_ARGUMENTS = 1;
    public static final int ERROR_TOKEN_INVALID = 2;

    private static final ZoomSDK INSTANCE = new ZoomSDK();

    private boolean initialized;
    private MeetingService meetingService;
    private ZoomUIService uiService;
    private MeetingSettingsHelper settingsHelper;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        int error = context == null || params == null ? ERROR_INVALID_ARGUMENTS
                : tokenUsable(params.jwtToken) ? ERROR_SUCCESS : ERROR_TOKEN_INVALID;
        if (error == ERROR_SUCCESS) {
            initialized = true;
            meetingService = new MeetingService();
            uiService = new ZoomUIService();
            settingsHelper = new MeetingSettingsHelper();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(error, error));
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public ZoomUIService getZoomUIService() {
        return uiService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return settingsHelper;
    }

    private static boolean tokenUsable(String token) {
        if (token == null) return false;
        String[] parts = token.split("\\.");
        if (parts.length != 3 || parts[2].isEmpty()) return false;
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING), "UTF-8"));
            return !payload.optString("appKey").isEmpty() && payload.optLong("exp") > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }
}
