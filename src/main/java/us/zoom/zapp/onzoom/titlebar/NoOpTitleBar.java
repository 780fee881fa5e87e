/*
 * Stands for the DEFAULT type with no view and no listeners; createView returns null, while
 * dispatched actions still reach the inherited handler methods through NoOpHandler.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.TitleBarHandler;

public class NoOpTitleBar extends AbsOnZoomTitleBar {

    @Override
    public View createView() {
        return null;
    }

    @Override
    public NoOpHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, NoOpHandler.class);
    }

    @Override
    void refreshState() {

    }

    @Override
    void bindClickListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    public static class NoOpHandler extends TitleBarHandler {

    }
}
