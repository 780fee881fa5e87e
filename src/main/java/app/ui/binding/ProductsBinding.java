/*
 * Binds the products screen layout into typed fields: eleven required children plus a LinearLayout
 * root. The inflate overloads build the view tree and pass it to bind, which can also be used on
 * its own for a tree that already exists. A missing child stops binding with a
 * NullPointerException naming its resource, and a root of another type fails the final cast. The
 * layout ids and root type therefore have to stay in step with this class. No state is kept beyond
 * the view references.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.garrabex.features.ResourceIds;

public final class ProductsBinding implements ViewBinding {
    /**
     * Same object as the inflated layout's top view; getRoot returns it unchanged.
     */
    private final LinearLayout root;

    public final TextView emptyText;
    public final TextView heroSubtitleText;
    public final TextView heroTitleText;
    public final ProgressBar loadingProgress;
    public final RecyclerView productsRecyclerView;
    /**
     * A Material text field input; the binding attaches no text watcher, so any search behaviour
     * comes from whoever uses this field.
     */
    public final TextInputEditText searchInput;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * The three tab views are independent TextViews, and the binding keeps no record of which one
     * is selected.
     */
    public final TextView tabCombo;
    public final TextView tabDemo;
    public final TextView tabIndividual;
    public final Toolbar toolbar;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private ProductsBinding(
            LinearLayout root,
            TextView emptyText,
            TextView heroSubtitleText,
            TextView heroTitleText,
            ProgressBar loadingProgress,
            RecyclerView productsRecyclerView,
            TextInputEditText searchInput,
            SwipeRefreshLayout swipeRefresh,
            TextView tabCombo,
            TextView tabDemo,
            TextView tabIndividual,
            Toolbar toolbar
    ) {
        this.root = root;
        this.emptyText = emptyText;
        this.heroSubtitleText = heroSubtitleText;
        this.heroTitleText = heroTitleText;
        this.loadingProgress = loadingProgress;
        this.productsRecyclerView = productsRecyclerView;
        this.searchInput = searchInput;
        this.swipeRefresh = swipeRefresh;
        this.tabCombo = tabCombo;
        this.tabDemo = tabDemo;
        this.tabIndividual = tabIndividual;
        this.toolbar = toolbar;
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of view but not view itself, so each
     * id must belong to a child inside the layout. Checks run in field order and the first failure
     * aborts. The message comes from getResourceName, so it shows the package, type and entry name
     * of that id.
     */
    public static ProductsBinding bind(View view) {
        int id;

        id = ResourceIds.id.emptyText;
        TextView emptyText = ViewBindings.findChildViewById(view, id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.heroSubtitleText;
        TextView heroSubtitleText = ViewBindings.findChildViewById(view, id);
        if (heroSubtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.heroTitleText;
        TextView heroTitleText = ViewBindings.findChildViewById(view, id);
        if (heroTitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = ViewBindings.findChildViewById(view, id);
        if (loadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.productsRecyclerView;
        RecyclerView productsRecyclerView = ViewBindings.findChildViewById(view, id);
        if (productsRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.searchInput;
        TextInputEditText searchInput = ViewBindings.findChildViewById(view, id);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
        if (swipeRefresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.tabCombo;
        TextView tabCombo = ViewBindings.findChildViewById(view, id);
        if (tabCombo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.tabDemo;
        TextView tabDemo = ViewBindings.findChildViewById(view, id);
        if (tabDemo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.tabIndividual;
        TextView tabIndividual = ViewBindings.findChildViewById(view, id);
        if (tabIndividual == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast is left until every child is confirmed, and it matches the constructor's
        // LinearLayout parameter.
        return new ProductsBinding(
                (LinearLayout) view,
                emptyText,
                heroSubtitleText,
                heroTitleText,
                loadingProgress,
                productsRecyclerView,
                searchInput,
                swipeRefresh,
                tabCombo,
                tabDemo,
                tabIndividual,
                toolbar
        );
    }

    /**
     * Same as inflating with no parent and no attachment.
     */
    public static ProductsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ProductsBinding inflate(
            LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; adding to parent happens explicitly afterwards and
        // needs a non-null parent when attachToParent is true. Either way, bind receives the
        // layout's own root.
        View view = layoutInflater.inflate(ResourceIds.layout.activity_products, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
