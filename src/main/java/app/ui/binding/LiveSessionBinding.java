/*
 * Binds the activity_live_session layout to eight typed children: a toggle button, two WebViews, a
 * Media3 PlayerView, status and error texts, a progress bar and a toolbar. Both inflate overloads
 * end in bind, which looks the children up in a fixed order. It builds the instance when all are
 * present and throws on the first absent one. Every child is required, so the layout must contain
 * the PlayerView and both WebViews at once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class LiveSessionBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button chatToggleButton;

    /**
     * Typed as WebView, so a WebView subclass under this ID is accepted, while any other class
     * fails the typed assignment in bind.
     */
    public final WebView chatWebView;

    public final TextView errorText;

    public final ProgressBar loadingProgress;

    /**
     * Requires the Media3 ui PlayerView class or a subclass; a layout element of any other class
     * fails bind with ClassCastException.
     */
    public final PlayerView playerView;

    public final WebView playerWebView;

    public final TextView stateText;

    public final Toolbar toolbar;

    /**
     * Only bind invokes this, passing views already checked for null. Two parameters share the
     * WebView type, so their order must match bind's call exactly.
     */
    private LiveSessionBinding(@NonNull LinearLayout rootView, @NonNull Button chatToggleButton,
            @NonNull WebView chatWebView, @NonNull TextView errorText,
            @NonNull ProgressBar loadingProgress, @NonNull PlayerView playerView,
            @NonNull WebView playerWebView, @NonNull TextView stateText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.chatToggleButton = chatToggleButton;
        this.chatWebView = chatWebView;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.playerView = playerView;
        this.playerWebView = playerWebView;
        this.stateText = stateText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached root; the caller must add getRoot() to a window or container before the
     * views appear.
     */
    @NonNull
    public static LiveSessionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveSessionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.activity_live_session, parent, false);
        // Attaching here, after inflating with attachToRoot false, keeps the return value the
        // layout root. A null parent with attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveSessionBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // When several children are missing, only the first in this order is reported. For
        // example, with chatWebView and stateText both absent, the message names chatWebView.
        missingId: {
            id = ResourceIds.id.chatToggleButton;
            Button chatToggleButton = ViewBindings.findChildViewById(rootView,id);
            if (chatToggleButton == null) {
                break missingId;
            }

            id = ResourceIds.id.chatWebView;
            // If chatWebView and playerWebView shared one ID, both lookups would return the same
            // first match, so each field depends on its ID being distinct in the layout.
            WebView chatWebView = ViewBindings.findChildViewById(rootView,id);
            if (chatWebView == null) {
                break missingId;
            }

            id = ResourceIds.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView,id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView,id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView,id);
            if (playerView == null) {
                break missingId;
            }

            id = ResourceIds.id.playerWebView;
            WebView playerWebView = ViewBindings.findChildViewById(rootView,id);
            if (playerWebView == null) {
                break missingId;
            }

            id = ResourceIds.id.stateText;
            TextView stateText = ViewBindings.findChildViewById(rootView,id);
            if (stateText == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView,id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast to LinearLayout succeeds only for a LinearLayout root; otherwise a
            // ClassCastException escapes instead of the missing-ID message.
            return new LiveSessionBinding((LinearLayout) rootView, chatToggleButton, chatWebView,
                    errorText, loadingProgress, playerView, playerWebView, stateText, toolbar);
        }
        // Reached only through a break, with id naming the failed lookup. An ID unknown to the
        // resources throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
