/*
 * Wraps an already inflated MaterialCardView that holds a label TextView and a value TextView.
 * Only bind is offered, so the caller supplies the inflated view. bind finds both children by ID
 * and fails with a NullPointerException naming any ID it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues d'une carte libellé / valeur
 */
public final class LabelValueBinding implements ViewBinding {
    /**
     * bind casts the passed view to MaterialCardView, so it must be the card itself, not its
     * parent or one of its children.
     */
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;

    private LabelValueBinding(@NonNull final MaterialCardView root,
            @NonNull final TextView labelText, @NonNull final TextView valueText) {
        this.root = root;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static LabelValueBinding bind(@NonNull final View view) {
        int id = ResourceIds.id.labelText;
        final TextView labelText = ViewBindings.findChildViewById(view, id);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.valueText;
        final TextView valueText = ViewBindings.findChildViewById(view, id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // Reached only when both lookups found a view.
        return new LabelValueBinding((MaterialCardView) view, labelText, valueText);
    }
}
