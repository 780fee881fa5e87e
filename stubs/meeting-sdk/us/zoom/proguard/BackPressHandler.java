// Stands in for a missing part of the meeting SDK: a page that handles the back key itself.
package us.zoom.proguard;

public interface BackPressHandler {
    // True when the page took the back press.
    boolean onbackpressed();

    // Where in its page a tab was when it was left; 0 when it does not say.
    default int onZMTabGetPAAPNavigateLocate() { return 0; }
}
