// Stands in for a missing part of the meeting SDK: the top bar's cancel action, a Java default method so Java listeners that only handle back still compile.
package us.zoom.prism.topbar;

public interface ZMPrismTopBarCancelListener {
    default void onCancel() {}
}
