/*
 * Caches a LinearLayout root, an ImageView and two TextViews of a section header layout. inflate
 * builds the header, using the parent only for layout parameters, adds it when asked, and
 * delegates to bind. bind finds each child by ID and throws a NullPointerException naming the
 * first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de item_section_header.xml
 */
public final class SectionHeaderBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so the header layout's root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final TextView sectionMeta;
    @NonNull
    public final TextView sectionTitle;

    private SectionHeaderBinding(@NonNull final LinearLayout root,
            @NonNull final ImageView expandIcon, @NonNull final TextView sectionMeta,
            @NonNull final TextView sectionTitle) {
        this.root = root;
        this.expandIcon = expandIcon;
        this.sectionMeta = sectionMeta;
        this.sectionTitle = sectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing false keeps the return value as the header root; attaching through the inflater
        // would hand bind the parent instead.
        final View root = inflater.inflate(ResourceIds.layout.item_section_header, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull final View view) {
        // expandIcon must be an ImageView or a subclass of it; a view of another class under this
        // ID fails the assignment with ClassCastException.
        int id = ResourceIds.id.expandIcon;
        final ImageView expandIcon = ViewBindings.findChildViewById(view, id);
        if (expandIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.sectionMeta;
        final TextView sectionMeta = ViewBindings.findChildViewById(view, id);
        if (sectionMeta == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.sectionTitle;
        final TextView sectionTitle = ViewBindings.findChildViewById(view, id);
        if (sectionTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        return new SectionHeaderBinding((LinearLayout) view, expandIcon, sectionMeta, sectionTitle);
    }
}
