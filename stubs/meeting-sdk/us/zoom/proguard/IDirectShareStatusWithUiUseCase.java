// Stands in for a missing part of the meeting SDK: direct share to a room, its status and the UI that follows it.
package us.zoom.proguard;

public interface IDirectShareStatusWithUiUseCase {
    void startDirectShare();
    void stopDirectShare();
    void onDirectShareStarted();
    boolean isDirectShareClient();
    boolean isDirectShareValidate();
    boolean isNotStarted();
    boolean isStarted();
    void resetDirectShareUi();
    void syncDirectShareUiStatusWhenGrConfLeave();
    void syncDirectShareUiStatusWhenNewBoConfReady();
    void syncDirectShareUiStatusWhenGRConfReady();
    void syncDirectShareUiStatusOnBackStageJoined();
    void syncDirectShareUiStatusOnConfSessionReady();
}
