/*
 * Caches a CardView root and four TextViews of an order item layout. inflate builds the card,
 * using the parent for layout parameters, adds it to the parent only when asked, and passes the
 * card to bind. bind finds each TextView by ID in a fixed order and throws a NullPointerException
 * naming the first missing one, so a binding exists only when all four were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de item_order.xml
 */
public final class OrderItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to CardView.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView productNamesText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView totalText;

    private OrderItemBinding(@NonNull final CardView root, @NonNull final TextView dateText,
            @NonNull final TextView productNamesText, @NonNull final TextView statusText,
            @NonNull final TextView totalText) {
        this.root = root;
        this.dateText = dateText;
        this.productNamesText = productNamesText;
        this.statusText = statusText;
        this.totalText = totalText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so that bind receives the card rather than the parent, which the
        // inflater returns when it attaches.
        final View root = inflater.inflate(ResourceIds.layout.item_order, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull final View view) {
        int id = ResourceIds.id.dateText;
        final TextView dateText = ViewBindings.findChildViewById(view, id);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.productNamesText;
        final TextView productNamesText = ViewBindings.findChildViewById(view, id);
        if (productNamesText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.statusText;
        final TextView statusText = ViewBindings.findChildViewById(view, id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.totalText;
        final TextView totalText = ViewBindings.findChildViewById(view, id);
        if (totalText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // All four text views share one type, so the argument order against the constructor (date,
        // product names, status, total) is the only thing keeping each field on its matching view.
        return new OrderItemBinding((CardView) view, dateText, productNamesText, statusText,
                totalText);
    }
}
