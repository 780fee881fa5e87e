/*
 * Binds one downloads row, from item_download, to a delete ImageButton, a title, a subtitle and a
 * type icon. inflate builds the row and calls bind. bind checks the four ids in a fixed order and
 * throws, naming the first absent one; only a fully resolved row yields an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView typeIcon;

    private DownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton deleteButton,
            @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView typeIcon) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.subtitle = subtitle;
        this.title = title;
        this.typeIcon = typeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, with attachment deferred, so the returned
        // root is the row.
        View root = inflater.inflate(ResourceIds.layout.item_download, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.id.deleteButton;
        ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
        if (deleteButton != null) {
            // subtitle and title are found by subtitleText and titleText. These id names also
            // appear in other bindings here, and each lookup searches only under this row's root.
            id = ResourceIds.id.subtitleText;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                id = ResourceIds.id.titleText;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = ResourceIds.id.typeIcon;
                    ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
                    if (typeIcon != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException.
                        return new DownloadBinding((LinearLayout) rootView, deleteButton, subtitle,
                                title, typeIcon);
                    }
                }
            }
        }
        // For example, with typeIcon absent, id still holds ResourceIds.id.typeIcon, and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
