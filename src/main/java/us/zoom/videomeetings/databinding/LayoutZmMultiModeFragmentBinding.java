/*
 * Binds the multi-mode fragment layout: a LinearLayout root with a nested top-bar binding, a chip
 * filter layout, filter and cancel buttons, and a ViewStub for the content. Each view is required
 * and is found under the root. The top bar is found first and then bound as its own binding.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.ViewStub;
import android.widget.LinearLayout;
import us.zoom.prism.button.ZMPrismButton;
import us.zoom.prism.chip.filter.ZMPrismChipFilterLayout;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code layout_zm_multi_mode_fragment.xml}. */
public final class LayoutZmMultiModeFragmentBinding implements ViewBinding {
    private final LinearLayout root;

    public final LayoutZmCommTopbarBinding topBar;
    public final ZMPrismChipFilterLayout tabLayout;
    public final ZMPrismButton btnFilter;
    public final ZMPrismButton btnCancel;
    /**
     * This field keeps the ViewStub itself. A ViewStub removes itself from the hierarchy when
     * inflated, so after that the field no longer points at the shown content.
     */
    public final ViewStub contentView;

    private LayoutZmMultiModeFragmentBinding(View rootView) {
        this.root = (LinearLayout) rootView;
        // The nested binding's root is this same top-bar view.
        this.topBar = LayoutZmCommTopbarBinding.bind(RequiredViews.find(rootView, R.id.topBar));
        this.tabLayout = RequiredViews.find(rootView, R.id.tabLayout);
        this.btnFilter = RequiredViews.find(rootView, R.id.btnFilter);
        this.btnCancel = RequiredViews.find(rootView, R.id.btnCancel);
        this.contentView = RequiredViews.find(rootView, R.id.contentView);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutZmMultiModeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_zm_multi_mode_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static LayoutZmMultiModeFragmentBinding bind(View rootView) {
        return new LayoutZmMultiModeFragmentBinding(rootView);
    }
}
