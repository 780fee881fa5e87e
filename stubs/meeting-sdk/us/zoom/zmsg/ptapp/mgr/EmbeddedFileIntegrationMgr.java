// Stands in for a missing part of the meeting SDK: the engine's manager of a group's cloud-storage folder; without the engine no folder is known and a request asks no one.
package us.zoom.zmsg.ptapp.mgr;

public class EmbeddedFileIntegrationMgr {
    public Object getRootNodeInfoFromCache(String sessionId) { return null; }

    public String getRootNodeInfo(String sessionId) { return null; }
}
