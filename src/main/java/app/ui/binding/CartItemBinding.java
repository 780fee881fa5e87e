/*
 * Holds typed references to the views of one cart item row, so callers need no repeated
 * findViewById calls. inflate builds the row from the item_cart_item layout and passes it to bind.
 * bind looks up nine required child views in a fixed order and throws as soon as one is absent.
 * The constructor only stores what bind found. Once an instance exists, every field is final and
 * non-null, and getRoot returns the LinearLayout the row was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class CartItemBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it typed as a LinearLayout
     * rather than a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView decreaseQuantityButton;

    @NonNull
    public final TextView increaseQuantityButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final LinearLayout quantityStepper;

    @NonNull
    public final TextView quantityText;

    @NonNull
    public final TextView removeButton;

    @NonNull
    public final TextView thumbText;

    @NonNull
    public final TextView unavailableText;

    /**
     * Private, so instances come only from bind, which supplies a non-null view for every
     * argument, all found under the same root.
     */
    private CartItemBinding(@NonNull LinearLayout rootView, @NonNull TextView decreaseQuantityButton,
            @NonNull TextView increaseQuantityButton, @NonNull TextView nameText,
            @NonNull TextView priceText, @NonNull LinearLayout quantityStepper,
            @NonNull TextView quantityText, @NonNull TextView removeButton,
            @NonNull TextView thumbText, @NonNull TextView unavailableText) {
        this.rootView = rootView;
        this.decreaseQuantityButton = decreaseQuantityButton;
        this.increaseQuantityButton = increaseQuantityButton;
        this.nameText = nameText;
        this.priceText = priceText;
        this.quantityStepper = quantityStepper;
        this.quantityText = quantityText;
        this.removeButton = removeButton;
        this.thumbText = thumbText;
        this.unavailableText = unavailableText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root from it.
        // Attachment is always deferred with false, because inflating with true would return the
        // parent instead of the row.
        View root = inflater.inflate(ResourceIds.layout.item_cart_item, parent, false);
        // When attachToParent is true, parent must be non-null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress and is reassigned before each one, so when the
        // chain stops it still names the view that was not found.
        int id;
        id = ResourceIds.id.decreaseQuantityButton;
        // Each lookup runs only if every earlier one succeeded, so this order decides which view
        // is reported when several are absent.
        TextView decreaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
        if (decreaseQuantityButton != null) {
            id = ResourceIds.id.increaseQuantityButton;
            TextView increaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
            if (increaseQuantityButton != null) {
                id = ResourceIds.id.nameText;
                TextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText != null) {
                    id = ResourceIds.id.priceText;
                    TextView priceText = ViewBindings.findChildViewById(rootView, id);
                    if (priceText != null) {
                        id = ResourceIds.id.quantityStepper;
                        LinearLayout quantityStepper = ViewBindings.findChildViewById(rootView, id);
                        if (quantityStepper != null) {
                            id = ResourceIds.id.quantityText;
                            TextView quantityText = ViewBindings.findChildViewById(rootView, id);
                            if (quantityText != null) {
                                id = ResourceIds.id.removeButton;
                                TextView removeButton = ViewBindings.findChildViewById(rootView, id);
                                if (removeButton != null) {
                                    id = ResourceIds.id.thumbText;
                                    TextView thumbText = ViewBindings.findChildViewById(rootView, id);
                                    if (thumbText != null) {
                                        id = ResourceIds.id.unavailableText;
                                        TextView unavailableText = ViewBindings.findChildViewById(rootView, id);
                                        if (unavailableText != null) {
                                            // The root itself must be a LinearLayout; any other
                                            // type fails this cast with a ClassCastException, even
                                            // when all nine children are present.
                                            return new CartItemBinding((LinearLayout) rootView, decreaseQuantityButton,
                                                    increaseQuantityButton, nameText, priceText, quantityStepper,
                                                    quantityText, removeButton, thumbText, unavailableText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if priceText is absent, id
        // still holds ResourceIds.id.priceText, getResourceName yields a name of the form
        // package:id/priceText, and the exception message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
