// Stands in for a missing part of the meeting SDK: the chat screen's session callbacks with nothing done by default.
package us.zoom.proguard;

public abstract class InputCallbacksAdapter implements InputCallbacks {
    protected void onSessionDraftChanged(String sessionId, String text) {}
}
