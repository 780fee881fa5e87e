// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the answer to initialize.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
