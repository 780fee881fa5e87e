package us.zoom.videomeetings.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Finds a view that a binding requires below its root. */
final class RequiredViews {
    private RequiredViews() {
    }

    static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
