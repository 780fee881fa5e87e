/*
 * Wraps one device entry view. inflate builds the tree from the item_user_device layout, and bind
 * resolves four child views by id, throwing with the name of the first missing id. Unlike the
 * screen bindings it has only the inflate that takes a parent, so callers always name a container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DeviceItemBinding implements ViewBinding {
    /**
     * bind casts the root to CardView after the lookups, so the layout's top element must be a
     * CardView or binding ends in ClassCastException.
     */
    private final CardView root;

    /**
     * Filled from the currentBadge id, so the field name and the layout id differ.
     */
    public final TextView badge;

    public final TextView metaText;

    public final TextView nameText;

    public final Button removeButton;

    private DeviceItemBinding(CardView root, TextView badge, TextView metaText, TextView nameText,
            Button removeButton) {
        this.root = root;
        this.badge = badge;
        this.metaText = metaText;
        this.nameText = nameText;
        this.removeButton = removeButton;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static DeviceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; attaching is done below, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(ResourceIds.layout.item_user_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceItemBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Every break leaves the block with id set to the lookup that failed.
        missingId: {
            id = ResourceIds.id.currentBadge;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ResourceIds.id.deviceMetaText;
            TextView metaText = ViewBindings.findChildViewById(rootView, id);
            if (metaText == null) {
                break missingId;
            }

            id = ResourceIds.id.deviceNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.id.removeDeviceButton;
            Button removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            return new DeviceItemBinding((CardView) rootView, badge, metaText, nameText,
                    removeButton);
        }
        // id still holds the last id tried, which is the missing one. For example, a layout
        // lacking removeDeviceButton passes the first three checks and the message names
        // removeDeviceButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
