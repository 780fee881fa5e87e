/*
 * Gathers the open-content layout's views into typed public fields: a web view, error text, a
 * progress bar, an open-externally button and a toolbar. inflate inflates the layout, attaches it
 * if asked, and then calls bind. bind requires all five children and throws with the name of the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class OpenContentBinding implements ViewBinding {
    private final LinearLayout root;
    public final WebView contentWebView;
    public final TextView errorText;
    public final ProgressBar loadingProgress;
    public final Button openExternallyButton;
    public final Toolbar toolbar;
    private OpenContentBinding(LinearLayout root, WebView contentWebView, TextView errorText,
            ProgressBar loadingProgress, Button openExternallyButton, Toolbar toolbar) {
        this.root = root;
        this.contentWebView = contentWebView;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.openExternallyButton = openExternallyButton;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and leaves the view detached for the caller to place.
     */
    public static OpenContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, since it receives the view through addView.
     * attachToRoot stays false so that bind gets the layout's own root.
     */
    public static OpenContentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        View v = inflater.inflate(ResourceIds.layout.activity_open_content, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bind(v);
    }

    /**
     * Lookups run in field order and stop at the first null. id keeps the failing id; for example,
     * a missing loadingProgress leaves id at ResourceIds.id.loadingProgress for the exception
     * message.
     */
    public static OpenContentBinding bind(View v) {
        int id = ResourceIds.id.contentWebView;
        WebView contentWebView = (WebView) ViewBindings.findChildViewById(v, id);
        if (contentWebView != null) {
            id = ResourceIds.id.errorText;
            TextView errorText = (TextView) ViewBindings.findChildViewById(v, id);
            if (errorText != null) {
                id = ResourceIds.id.loadingProgress;
                ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(v, id);
                if (loadingProgress != null) {
                    id = ResourceIds.id.openExternallyButton;
                    Button openExternallyButton = (Button) ViewBindings.findChildViewById(v, id);
                    if (openExternallyButton != null) {
                        id = ResourceIds.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(v, id);
                        if (toolbar != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException after all five children were found.
                            return new OpenContentBinding((LinearLayout) v, contentWebView, errorText, loadingProgress,
                                    openExternallyButton, toolbar);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message names that view's resource.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
