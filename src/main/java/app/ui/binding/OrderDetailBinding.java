/*
 * Gathers the order detail layout's views into typed public fields. These are the total texts, the
 * status texts, the order id, two row containers, a progress bar and a toolbar. inflate hands off
 * to inflateOrderDetailAndAttach with no parent. That method inflates the layout, attaches it if
 * asked, and passes the root to bindOrderDetail. bindOrderDetail requires all eleven children and
 * throws with the name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class OrderDetailBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView discountText;
    public final TextView errorText;
    public final TextView grandTotalText;
    /**
     * itemsContainer and statusHistoryContainer are held as plain LinearLayouts. This class never
     * adds or removes their rows.
     */
    public final LinearLayout itemsContainer;
    public final ProgressBar loadingProgress;
    public final TextView orderIdText;
    public final LinearLayout statusHistoryContainer;
    public final TextView statusText;
    public final TextView subtotalText;
    public final TextView taxText;
    public final Toolbar toolbar;
    /**
     * Private. Only bindOrderDetail constructs an instance, and only after every lookup returned a
     * view, so no field is null.
     */
    private OrderDetailBinding(LinearLayout root, TextView discountText, TextView errorText,
            TextView grandTotalText, LinearLayout itemsContainer, ProgressBar loadingProgress,
            TextView orderIdText, LinearLayout statusHistoryContainer, TextView statusText,
            TextView subtotalText, TextView taxText, Toolbar toolbar) {
        this.root = root;
        this.discountText = discountText;
        this.errorText = errorText;
        this.grandTotalText = grandTotalText;
        this.itemsContainer = itemsContainer;
        this.loadingProgress = loadingProgress;
        this.orderIdText = orderIdText;
        this.statusHistoryContainer = statusHistoryContainer;
        this.statusText = statusText;
        this.subtotalText = subtotalText;
        this.taxText = taxText;
        this.toolbar = toolbar;
    }

    /**
     * The return type narrows to LinearLayout, matching the cast applied in bindOrderDetail.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Unlike its partner method, this one is named plain inflate. It passes a null parent and
     * attach false, so the view comes back detached.
     */
    public static OrderDetailBinding inflate(LayoutInflater inflater) {
        return inflateOrderDetailAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, or addView throws NullPointerException.
     */
    public static OrderDetailBinding inflateOrderDetailAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        // With attachToRoot false, a non-null parent only supplies layout params, and v stays the
        // layout's own root. bindOrderDetail relies on that for its LinearLayout cast.
        View v = inflater.inflate(ResourceIds.layout.activity_order_detail, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bindOrderDetail(v);
    }

    /**
     * Lookups run in field order and stop at the first null, so views after a missing one are
     * never looked up. For example, if grandTotalText is absent, discountText and errorText pass,
     * and id is left at ResourceIds.id.grandTotalText.
     */
    public static OrderDetailBinding bindOrderDetail(View v) {
        // Every cast assumes the widget type declared for that id. A mismatched type throws
        // ClassCastException rather than the missing-view exception.
        int id = ResourceIds.id.discountText;
        TextView discountText = (TextView) ViewBindings.findChildViewById(v, id);
        if (discountText != null) {
            id = ResourceIds.id.errorText;
            TextView errorText = (TextView) ViewBindings.findChildViewById(v, id);
            if (errorText != null) {
                id = ResourceIds.id.grandTotalText;
                TextView grandTotalText = (TextView) ViewBindings.findChildViewById(v, id);
                if (grandTotalText != null) {
                    id = ResourceIds.id.itemsContainer;
                    LinearLayout itemsContainer = (LinearLayout) ViewBindings.findChildViewById(v, id);
                    if (itemsContainer != null) {
                        id = ResourceIds.id.loadingProgress;
                        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(v, id);
                        if (loadingProgress != null) {
                            id = ResourceIds.id.orderIdText;
                            TextView orderIdText = (TextView) ViewBindings.findChildViewById(v, id);
                            if (orderIdText != null) {
                                id = ResourceIds.id.statusHistoryContainer;
                                LinearLayout statusHistoryContainer = (LinearLayout) ViewBindings.findChildViewById(v, id);
                                if (statusHistoryContainer != null) {
                                    id = ResourceIds.id.statusText;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(v, id);
                                    if (statusText != null) {
                                        id = ResourceIds.id.subtotalText;
                                        TextView subtotalText = (TextView) ViewBindings.findChildViewById(v, id);
                                        if (subtotalText != null) {
                                            id = ResourceIds.id.taxText;
                                            TextView taxText = (TextView) ViewBindings.findChildViewById(v, id);
                                            if (taxText != null) {
                                                id = ResourceIds.id.toolbar;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(v, id);
                                                if (toolbar != null) {
                                                    // The root is cast last. A root that is not a
                                                    // LinearLayout throws ClassCastException even when
                                                    // all eleven children exist.
                                                    return new OrderDetailBinding((LinearLayout) v, discountText, errorText,
                                                            grandTotalText, itemsContainer, loadingProgress, orderIdText,
                                                            statusHistoryContainer, statusText, subtotalText, taxText,
                                                            toolbar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup. getResourceName turns the remembered id into its resource
        // name.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
