// Stands in for a missing part of the meeting SDK: the engine's scenario tracking; without the engine a started scenario is logged.
package us.zoom.zmsg.ptapp.mgr;

import us.zoom.proguard.ZmLog;

public class ZmPTrackingMgr {
    private static final ZmPTrackingMgr INSTANCE = new ZmPTrackingMgr();

    public static ZmPTrackingMgr getInstance() { return INSTANCE; }

    public void startScenarioLog(String scenarioId, String scenario, String extra, boolean immediate) {
        ZmLog.d("ZmPTrackingMgr", "scenario %s started", scenarioId);
    }
}
