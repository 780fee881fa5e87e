/*
 * Binds the call and delete buttons of zm_pbx_speed_dial_item, whose root is a ZMPrismSwipeLayout.
 * inflate passes its fresh root to bind, and bind builds the binding only when both buttons are
 * found.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import us.zoom.prism.button.ZMPrismButton;
import us.zoom.prism.layout.ZMPrismSwipeLayout;
import us.zoom.videomeetings.R;

/** ViewBinding for {@code zm_pbx_speed_dial_item.xml}. */
public final class ZmPbxSpeedDialItemBinding implements ViewBinding {
    private final ZMPrismSwipeLayout root;

    public final ZMPrismButton btnCall;

    public final ZMPrismButton btnDelete;

    private ZmPbxSpeedDialItemBinding(ZMPrismSwipeLayout rootView, ZMPrismButton btnCall, ZMPrismButton btnDelete) {
        this.root = rootView;
        this.btnCall = btnCall;
        this.btnDelete = btnDelete;
    }

    @Override
    public ZMPrismSwipeLayout getRoot() {
        return root;
    }

    public static ZmPbxSpeedDialItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zm_pbx_speed_dial_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmPbxSpeedDialItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnCall;
            // Plain findViewById also matches rootView itself if it carries the ID, unlike the
            // ViewBindings.findChildViewById lookups in the other bindings here.
            ZMPrismButton btnCall = rootView.findViewById(id);
            if (btnCall == null) {
                // Leaves the labeled block with id still set to R.id.btnCall, so the message below
                // names that button.
                break missingId;
            }

            id = R.id.btnDelete;
            ZMPrismButton btnDelete = rootView.findViewById(id);
            if (btnDelete == null) {
                break missingId;
            }

            // Reached only when both buttons were found. The cast throws ClassCastException if the
            // root is not a ZMPrismSwipeLayout.
            return new ZmPbxSpeedDialItemBinding((ZMPrismSwipeLayout) rootView, btnCall, btnDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
