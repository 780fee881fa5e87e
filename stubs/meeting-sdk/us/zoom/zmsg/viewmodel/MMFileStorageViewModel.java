// Stands in for a missing part of the meeting SDK: where a chat's files are stored (the messenger's own storage, or a group's cloud storage) and its AI compose requests; the engine that knows both is absent.
package us.zoom.zmsg.viewmodel;

import us.zoom.proguard.AiRequestWrapper;
import us.zoom.proguard.ZmLog;

public class MMFileStorageViewModel extends MMThreadsFragmentViewModel {
    public boolean isEmbeddedStorage(String sessionId) { return false; }

    public void requestAiCompose(AiRequestWrapper request) {
        ZmLog.info("MMFileStorageViewModel", "no AI composer for %s", request.request.sessionId);
    }
}
