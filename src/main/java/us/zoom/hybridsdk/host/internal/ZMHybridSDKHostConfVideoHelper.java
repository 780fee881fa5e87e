/*
 * Wraps native video controls for the current meeting: reading a user's video status and mute
 * state, muting and unmuting one's own video, and pushing the display rotation down. Each call
 * goes through a volatile handle bound by setHandle. While the handle is 0, the call logs an error
 * and returns null, false or nothing. checkRotation first sends the current rotation natively,
 * then asks every video media session held by the conference manager to recheck its own rotation.
 */
package us.zoom.hybridsdk.host.internal;

import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfMgr;
import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfVideoHelper;
import us.zoom.hybridsdk.host.entity.ZMHybridSDKConfVideoStatus;
import us.zoom.hybridsdk.host.export.HybridSDKHostFactory;
import us.zoom.hybridsdk.host.internal.session.ZMBMediaSessionVideo;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.AppContextProvider;
import us.zoom.proguard.ZmLog;

public class ZMHybridSDKHostConfVideoHelper implements IZMHybridSDKHostConfVideoHelper {

    private static final String TAG = "HybridSDKHostConfVideoHelper";

    /**
     * Volatile so that a handle published by setHandle is visible to threads calling the video
     * methods.
     */
    private volatile long handle = 0;

    void setHandle(long handle) {
        this.handle = handle;
    }

    private native ZMHybridSDKConfVideoStatus getUserVideoStatusImpl(long handle, int userId);

    private native boolean isUserVideoMutedImpl(long handle, int userId);

    private native boolean isVideoMutedImpl(long handle);

    private native boolean muteVideoImpl(long handle);

    private native boolean unMuteVideoImpl(long handle);

    // 设置窗口的UI Orientation
    private native void setUIOrientationImpl(long handle, int displayRotation);

    public ZMHybridSDKHostConfVideoHelper() {
    }

    /**
     * 获取视频状态
     */
    @Override
    public ZMHybridSDKConfVideoStatus getUserVideoStatus(int userId) {
        if (handle == 0) {
            ZmLog.error(TAG, "getUserVideoStatus failed, mHandle is 0");
            return null;
        }
        return getUserVideoStatusImpl(handle, userId);
    }

    /**
     * 是否已静音视频
     */
    @Override
    public boolean isVideoMuted() {
        if (handle == 0) {
            ZmLog.error(TAG, "isVideoMuted failed, mHandle is 0");
            return false;
        }
        return isVideoMutedImpl(handle);
    }

    // 设置窗口的UI Orientation
    public void setUIOrientation() {
        if (handle == 0) {
            ZmLog.error(TAG, "setUIOrientation failed, mHandle is 0");
            return;
        }
        // The rotation is fetched from the app context on every call, so each call sends the value
        // current at that moment.
        int orientation = ZmDeviceUtils.getDisplayRotation(AppContextProvider.getAppContext());
        setUIOrientationImpl(handle, orientation);
    }

    /**
     * 是否已静音视频
     */
    @Override
    public boolean isVideoMuted(int userId) {
        // This overload shares its name with the no-argument one but asks about the given user
        // through the per-user native call.
        if (handle == 0) {
            ZmLog.error(TAG, "isVideoMuted failed, mHandle is 0");
            return false;
        }
        return isUserVideoMutedImpl(handle, userId);
    }

    /**
     * 设置视频的旋转
     */
    @Override
    public void checkRotation() {
        // The native orientation is updated before any session rechecks. With no handle, this step
        // only logs an error, and the session loop below still runs.
        setUIOrientation();
        IZMHybridSDKHostConfMgr hostConfMgr = HybridSDKHostFactory.getConfMgr();
        // Only the concrete manager exposes the session map; any other implementation, or a null
        // manager, skips the session step entirely.
        if (hostConfMgr instanceof ZMHybridSDKHostConfMgr) {
            for (Object mediaSession : ((ZMHybridSDKHostConfMgr) hostConfMgr).getMediaSessionMap().values()) {
                // Entries of any other type in the map are left untouched; only
                // ZMBMediaSessionVideo sessions get checkRotation called.
                if (mediaSession instanceof ZMBMediaSessionVideo) {
                    ((ZMBMediaSessionVideo) mediaSession).checkRotation();
                }
            }
        }
    }

    /**
     * 静音视频
     */
    @Override
    public boolean muteVideo() {
        if (handle == 0) {
            ZmLog.error(TAG, "muteVideo failed, mHandle is 0");
            return false;
        }
        return muteVideoImpl(handle);
    }

    /**
     * 取消静音视频
     */
    @Override
    public boolean unMuteVideo() {
        if (handle == 0) {
            ZmLog.error(TAG, "unMuteVideo failed, mHandle is 0");
            return false;
        }
        return unMuteVideoImpl(handle);
    }

}
