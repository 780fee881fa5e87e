/*
 * Gathers the orders list layout's views into typed public fields: an empty-state text, a progress
 * bar, a RecyclerView and a toolbar. inflate hands off to inflateOrdersAndAttach, which inflates
 * the layout, attaches it if asked, and calls bindOrders. bindOrders requires all four children
 * and throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class OrdersBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView emptyText;
    public final ProgressBar loadingProgress;
    public final RecyclerView ordersRecyclerView;
    public final Toolbar toolbar;
    private OrdersBinding(LinearLayout root, TextView emptyText, ProgressBar loadingProgress,
            RecyclerView ordersRecyclerView, Toolbar toolbar) {
        this.root = root;
        this.emptyText = emptyText;
        this.loadingProgress = loadingProgress;
        this.ordersRecyclerView = ordersRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Null parent and attach false: the view comes back detached.
     */
    public static OrdersBinding inflate(LayoutInflater inflater) {
        return inflateOrdersAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null. attachToRoot stays false during inflation, so
     * v is the layout's own root, as bindOrders expects.
     */
    public static OrdersBinding inflateOrdersAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        View v = inflater.inflate(ResourceIds.layout.activity_orders, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bindOrders(v);
    }

    /**
     * Stops at the first null lookup. For example, a missing ordersRecyclerView leaves id at
     * ResourceIds.id.ordersRecyclerView, and toolbar is never looked up.
     */
    public static OrdersBinding bindOrders(View v) {
        int id = ResourceIds.id.emptyText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(v, id);
        if (emptyText != null) {
            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(v, id);
            if (loadingProgress != null) {
                id = ResourceIds.id.ordersRecyclerView;
                RecyclerView ordersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(v, id);
                if (ordersRecyclerView != null) {
                    id = ResourceIds.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(v, id);
                    if (toolbar != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException.
                        return new OrdersBinding((LinearLayout) v, emptyText, loadingProgress, ordersRecyclerView,
                                toolbar);
                    }
                }
            }
        }
        // The message names the resource of the first view that was not found.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
