/*
 * Picks the SIP audio route manager each time one is requested: it rereads whether the call
 * manager has audio-source routing enabled, records that as 1 or 0, and returns the matching
 * shared manager. getAudioRouteType reports whatever the last getAudioRouteManager call recorded.
 */
package us.zoom.zphone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import us.zoom.proguard.AudioSourceRouteMgr;
import us.zoom.proguard.ZmLog;
import us.zoom.zphone.server.CmmSIPCallManager;
import us.zoom.zphone.server.DefaultSipAudioRouteMgr;
import us.zoom.zphone.server.SipAudioRouteMgr;

public class SipAudioRouteMgrFactory {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SipAudioSourceType {
    }

    private SipAudioRouteMgrFactory() {
    }
    private final String logTag = "SipAudioMgrFactory";

    private static SipAudioRouteMgrFactory instance;
    // 1 selects the audio-source route manager, 0 the default one
    @SipAudioSourceType
    private int audioRouteType = 0;

    private void checkAudioRouteType(){
        audioRouteType = CmmSIPCallManager.getInstance().isAudioSourceRouteEnabled() ? 1 : 0;
        ZmLog.e(logTag, "checkAudioRouteType,mCurAudioRouteType:" + audioRouteType);
    }

    /**
     * Synchronized so that concurrent first calls create only one factory.
     */
    public static synchronized SipAudioRouteMgrFactory getInstance() {
        if (instance == null) {
            instance = new SipAudioRouteMgrFactory();
        }
        return instance;
    }

    /**
     * The setting is reread on every call, so a change takes effect on the next request.
     */
    public SipAudioRouteMgr getAudioRouteManager() {
        checkAudioRouteType();
        return audioRouteType == 1 ? AudioSourceRouteMgr.INSTANCE : DefaultSipAudioRouteMgr.getInstance();
    }

    /**
     * Stays 0 until getAudioRouteManager has run at least once.
     */
    public int getAudioRouteType(){
        return audioRouteType;
    }
}
