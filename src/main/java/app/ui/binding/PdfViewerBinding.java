/*
 * Gives typed access to the views of the PDF viewer layout, so callers use fields instead of id
 * lookups. Both inflate overloads create the layout and pass it to bind, which finds six required
 * children and stops at the first one that is missing. bind can also wrap a view inflated
 * elsewhere. The root must be a LinearLayout because bind casts to it, and the object holds only
 * references to that view tree.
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
import androidx.viewpager2.widget.ViewPager2;

import com.garrabex.features.ResourceIds;

public final class PdfViewerBinding implements ViewBinding {
    /**
     * The exact view passed to bind, held as a LinearLayout so getRoot needs no cast.
     */
    private final LinearLayout root;

    public final TextView errorText;
    public final ProgressBar loadingProgress;
    public final TextView pageIndicator;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;
    public final TextView watermarkText;

    /**
     * Private, so bind is the only way to get an instance, and every field is therefore non-null.
     */
    private PdfViewerBinding(
            LinearLayout root,
            TextView errorText,
            ProgressBar loadingProgress,
            TextView pageIndicator,
            Toolbar toolbar,
            ViewPager2 viewPager,
            TextView watermarkText
    ) {
        this.root = root;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.pageIndicator = pageIndicator;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.watermarkText = watermarkText;
    }

    public static PdfViewerBinding bind(View view) {
        // One variable is reused for each lookup, so the exception message names the id that
        // failed. If pageIndicator and toolbar are both absent, only pageIndicator is reported
        // because it is checked first.
        int id;

        id = ResourceIds.id.errorText;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = ViewBindings.findChildViewById(view, id);
        if (loadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.pageIndicator;
        TextView pageIndicator = ViewBindings.findChildViewById(view, id);
        if (pageIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.watermarkText;
        TextView watermarkText = ViewBindings.findChildViewById(view, id);
        if (watermarkText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root is cast only after all six lookups pass, so a root of another type surfaces as
        // ClassCastException rather than a missing-view error.
        return new PdfViewerBinding(
                (LinearLayout) view,
                errorText,
                loadingProgress,
                pageIndicator,
                toolbar,
                viewPager,
                watermarkText
        );
    }

    public static PdfViewerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static PdfViewerBinding inflate(
            LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root and not the parent.
        // The parent is still passed so inflation can build layout params for it. If
        // attachToParent is true, parent must not be null.
        View view = layoutInflater.inflate(ResourceIds.layout.activity_pdf_viewer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
