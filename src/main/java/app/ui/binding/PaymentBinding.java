/*
 * Gathers the payment layout's views into typed public fields: amount, discount, subtotal and tax
 * texts, an error text, an items container, a progress bar, a pay-now button and a toolbar.
 * inflate hands off to inflatePaymentAndAttach, which inflates the layout, attaches it if asked,
 * and passes the root to bindPayment. bindPayment requires all nine children and throws with the
 * name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class PaymentBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView amountText;
    public final TextView discountText;
    public final TextView errorText;
    /**
     * Held as a plain LinearLayout. Nothing here fills it with item rows.
     */
    public final LinearLayout itemsContainer;
    public final ProgressBar loadingProgress;
    public final Button payNowButton;
    public final TextView subtotalText;
    public final TextView taxText;
    public final Toolbar toolbar;
    /**
     * Private. bindPayment is the only caller and passes only non-null views.
     */
    private PaymentBinding(LinearLayout root, TextView amountText, TextView discountText,
            TextView errorText, LinearLayout itemsContainer, ProgressBar loadingProgress,
            Button payNowButton, TextView subtotalText, TextView taxText, Toolbar toolbar) {
        this.root = root;
        this.amountText = amountText;
        this.discountText = discountText;
        this.errorText = errorText;
        this.itemsContainer = itemsContainer;
        this.loadingProgress = loadingProgress;
        this.payNowButton = payNowButton;
        this.subtotalText = subtotalText;
        this.taxText = taxText;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and attach false, so the view comes back detached and without parent
     * layout params.
     */
    public static PaymentBinding inflate(LayoutInflater inflater) {
        return inflatePaymentAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, because addView is called on it directly.
     */
    public static PaymentBinding inflatePaymentAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        // attachToRoot false keeps v as the layout's own root for the cast in bindPayment, while a
        // non-null parent still supplies layout params.
        View v = inflater.inflate(ResourceIds.layout.activity_payment, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bindPayment(v);
    }

    /**
     * Lookups run in field order and stop at the first null. For example, if payNowButton is
     * absent, the first five checks pass, id is left at ResourceIds.id.payNowButton, and
     * subtotalText, taxText and toolbar are never looked up.
     */
    public static PaymentBinding bindPayment(View v) {
        int id = ResourceIds.id.amountText;
        TextView amountText = (TextView) ViewBindings.findChildViewById(v, id);
        if (amountText != null) {
            id = ResourceIds.id.discountText;
            TextView discountText = (TextView) ViewBindings.findChildViewById(v, id);
            if (discountText != null) {
                id = ResourceIds.id.errorText;
                TextView errorText = (TextView) ViewBindings.findChildViewById(v, id);
                if (errorText != null) {
                    id = ResourceIds.id.itemsContainer;
                    LinearLayout itemsContainer = (LinearLayout) ViewBindings.findChildViewById(v, id);
                    if (itemsContainer != null) {
                        id = ResourceIds.id.loadingProgress;
                        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(v, id);
                        if (loadingProgress != null) {
                            id = ResourceIds.id.payNowButton;
                            Button payNowButton = (Button) ViewBindings.findChildViewById(v, id);
                            if (payNowButton != null) {
                                id = ResourceIds.id.subtotalText;
                                TextView subtotalText = (TextView) ViewBindings.findChildViewById(v, id);
                                if (subtotalText != null) {
                                    id = ResourceIds.id.taxText;
                                    TextView taxText = (TextView) ViewBindings.findChildViewById(v, id);
                                    if (taxText != null) {
                                        id = ResourceIds.id.toolbar;
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(v, id);
                                        if (toolbar != null) {
                                            // The root must be a LinearLayout, or this cast throws
                                            // ClassCastException after all children were found.
                                            return new PaymentBinding((LinearLayout) v, amountText, discountText,
                                                    errorText, itemsContainer, loadingProgress, payNowButton,
                                                    subtotalText, taxText, toolbar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the remembered id into a
        // readable name.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
