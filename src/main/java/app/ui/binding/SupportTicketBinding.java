/*
 * Caches a LinearLayout root and seven children of a support ticket item: a nested LinearLayout
 * and six TextViews. inflate creates the item, with the parent supplying layout parameters, adds
 * it to the parent only when asked, and passes it to bind. bind searches for each child by ID in a
 * fixed order, throws a NullPointerException naming the first one not found, and only then
 * constructs the binding, so every field of a built instance is non-null.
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

/**
 * Cache pour les vues de item_support_ticket.xml
 */
public final class SupportTicketBinding implements ViewBinding {
    /**
     * Outer root returned by getRoot; bind casts the given view to LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * A LinearLayout found by its own ID below the root; it is a separate field from the root even
     * though both share the type.
     */
    @NonNull
    public final LinearLayout resolutionContainer;
    @NonNull
    public final TextView ticketMessage;
    @NonNull
    public final TextView ticketMeta;
    @NonNull
    public final TextView ticketNumber;
    @NonNull
    public final TextView ticketResolution;
    @NonNull
    public final TextView ticketStatus;
    @NonNull
    public final TextView ticketTenant;

    /**
     * Private; reached only from bind after all seven lookups succeed.
     */
    private SupportTicketBinding(@NonNull final LinearLayout root,
            @NonNull final LinearLayout resolutionContainer,
            @NonNull final TextView ticketMessage, @NonNull final TextView ticketMeta,
            @NonNull final TextView ticketNumber, @NonNull final TextView ticketResolution,
            @NonNull final TextView ticketStatus, @NonNull final TextView ticketTenant) {
        this.root = root;
        this.resolutionContainer = resolutionContainer;
        this.ticketMessage = ticketMessage;
        this.ticketMeta = ticketMeta;
        this.ticketNumber = ticketNumber;
        this.ticketResolution = ticketResolution;
        this.ticketStatus = ticketStatus;
        this.ticketTenant = ticketTenant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SupportTicketBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so that bind gets the item root; attaching through the inflater
        // would return the parent instead.
        final View root = inflater.inflate(ResourceIds.layout.item_support_ticket, parent, false);
        // A true flag needs a non-null parent because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportTicketBinding bind(@NonNull final View view) {
        // resolutionContainer must be a LinearLayout or a subclass of it; another container type
        // under this ID fails the assignment with ClassCastException rather than with the
        // missing-view message.
        int id = ResourceIds.id.resolutionContainer;
        final LinearLayout resolutionContainer = ViewBindings.findChildViewById(view, id);
        if (resolutionContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketMessage;
        final TextView ticketMessage = ViewBindings.findChildViewById(view, id);
        if (ticketMessage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketMeta;
        final TextView ticketMeta = ViewBindings.findChildViewById(view, id);
        if (ticketMeta == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketNumber;
        final TextView ticketNumber = ViewBindings.findChildViewById(view, id);
        if (ticketNumber == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketResolution;
        final TextView ticketResolution = ViewBindings.findChildViewById(view, id);
        if (ticketResolution == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketStatus;
        final TextView ticketStatus = ViewBindings.findChildViewById(view, id);
        if (ticketStatus == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.ticketTenant;
        final TextView ticketTenant = ViewBindings.findChildViewById(view, id);
        if (ticketTenant == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // Six TextViews are passed in a row, so matching the constructor's parameter order is what
        // ties each field to its view; a swap would still compile.
        return new SupportTicketBinding((LinearLayout) view, resolutionContainer, ticketMessage,
                ticketMeta, ticketNumber, ticketResolution, ticketStatus, ticketTenant);
    }
}
