// Stands in for a missing part of the meeting SDK: hands the share-out module its presenter, model, controller and state.
package us.zoom.proguard;

public interface SharePresenterProvider {
    SharePresenter getSharePresenter();
    ShareOutModel getShareOutModel();
    ShareOutController getShareOutController();
    ShareOutState getShareOutState();
}
