// Stands in for a missing part of the meeting SDK: told when the compose box's panels show or hide.
package us.zoom.proguard;

public interface PanelListener {
    void onVisibilityChanged();
}
