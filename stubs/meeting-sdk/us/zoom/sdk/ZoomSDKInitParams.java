// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): what initialize is given.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    /** The signed start token the app's backend issues. */
    public String jwtToken;
    public boolean enableLog;
}
