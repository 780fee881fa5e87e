/*
 * Caches a CardView root plus a Button, an ImageView and three TextViews of a product item layout.
 * inflate makes the card, using the parent only as a source of layout parameters, optionally adds
 * it, and hands it to bind. bind resolves each child by ID and throws a NullPointerException
 * naming the first ID not found; otherwise it builds the binding through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de item_product.xml
 */
public final class ProductItemBinding implements ViewBinding {
    /**
     * bind casts the passed view to CardView, so it must be the card at the top of the layout.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final Button addToCartButton;
    @NonNull
    public final TextView freeBadge;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView thumbnail;

    /**
     * Private so that instances come only from bind, which has already confirmed that all five
     * children are non-null.
     */
    private ProductItemBinding(@NonNull final CardView root,
            @NonNull final Button addToCartButton, @NonNull final TextView freeBadge,
            @NonNull final TextView nameText, @NonNull final TextView priceText,
            @NonNull final ImageView thumbnail) {
        this.root = root;
        this.addToCartButton = addToCartButton;
        this.freeBadge = freeBadge;
        this.nameText = nameText;
        this.priceText = priceText;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Not attaching here keeps the returned view as the card itself; the addView call below
        // does the attaching when asked.
        final View root = inflater.inflate(ResourceIds.layout.item_product, parent, false);
        // This branch needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull final View view) {
        // id holds the ID currently being searched, so the message built on failure passes exactly
        // that ID to getResourceName.
        int id = ResourceIds.id.addToCartButton;
        final Button addToCartButton = ViewBindings.findChildViewById(view, id);
        if (addToCartButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.freeBadge;
        final TextView freeBadge = ViewBindings.findChildViewById(view, id);
        if (freeBadge == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.nameText;
        final TextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.priceText;
        final TextView priceText = ViewBindings.findChildViewById(view, id);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The thumbnail must be an ImageView or a subclass of it; a view of another type under
        // this ID fails the assignment with ClassCastException rather than with the missing-view
        // message.
        id = ResourceIds.id.thumbnail;
        final ImageView thumbnail = ViewBindings.findChildViewById(view, id);
        if (thumbnail == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        return new ProductItemBinding((CardView) view, addToCartButton, freeBadge, nameText,
                priceText, thumbnail);
    }
}
