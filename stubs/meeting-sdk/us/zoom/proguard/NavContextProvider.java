// Stands in for a missing part of the meeting SDK: hands out the team chat's navigation context.
package us.zoom.proguard;

public class NavContextProvider {
    public static INavContext getIMNavContext() { return IMNavContext.getInstance(); }
}
