// Stands in for a missing part of the meeting SDK: hands out the meeting chat's navigation context.
package us.zoom.proguard;

public class NavContextHolder {
    private static final INavContext NAV_CONTEXT = new INavContext() { };

    public static INavContext get() { return NAV_CONTEXT; }
}
