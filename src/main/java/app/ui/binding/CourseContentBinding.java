/*
 * Binds one course content row, built from item_course_content, to twelve typed non-null fields.
 * inflate creates the row and delegates to bind. bind walks the twelve required ids in a fixed
 * nested order and builds an instance only when every one resolves; the first missing id ends the
 * walk with an exception naming it. The last four fields, whose ids start with download, hold an
 * ImageButton, a Material CircularProgressIndicator, a FrameLayout and a TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.garrabex.features.ResourceIds;

public final class CourseContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field names drop the content prefix of their ids: completedTick is found by
     * contentCompletedTick, and the same holds for every field from icon through type.
     */
    @NonNull
    public final ImageView completedTick;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView opensLabel;

    /**
     * A plain ProgressBar, different in type from downloadProgressBar below, which is a
     * CircularProgressIndicator; code that sets progress must pick the right one.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout progressGroup;

    @NonNull
    public final TextView progressLabel;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView type;

    /**
     * The download fields keep the exact names of their ids, unlike the content fields above.
     */
    @NonNull
    public final ImageButton downloadButton;

    @NonNull
    public final CircularProgressIndicator downloadProgressBar;

    @NonNull
    public final FrameLayout downloadProgressGroup;

    @NonNull
    public final TextView downloadProgressText;

    /**
     * Private, so instances come only from bind, after all twelve lookups have returned non-null
     * views.
     */
    private CourseContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView completedTick,
            @NonNull ImageView icon, @NonNull TextView opensLabel, @NonNull ProgressBar progressBar,
            @NonNull LinearLayout progressGroup, @NonNull TextView progressLabel, @NonNull TextView title,
            @NonNull TextView type, @NonNull ImageButton downloadButton,
            @NonNull CircularProgressIndicator downloadProgressBar, @NonNull FrameLayout downloadProgressGroup,
            @NonNull TextView downloadProgressText) {
        this.rootView = rootView;
        this.completedTick = completedTick;
        this.icon = icon;
        this.opensLabel = opensLabel;
        this.progressBar = progressBar;
        this.progressGroup = progressGroup;
        this.progressLabel = progressLabel;
        this.title = title;
        this.type = type;
        this.downloadButton = downloadButton;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadProgressGroup = downloadProgressGroup;
        this.downloadProgressText = downloadProgressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can derive layout params for the root. Attachment
        // is deferred with false so that the returned view is the row rather than the parent.
        View root = inflater.inflate(ResourceIds.layout.item_course_content, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseContentBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so that after a failed lookup it identifies the missing
        // view for the exception message.
        int id;
        // Lookups run in the order the constructor takes its arguments, so when several views are
        // absent, the first one in that order is reported.
        id = ResourceIds.id.contentCompletedTick;
        ImageView completedTick = ViewBindings.findChildViewById(rootView, id);
        if (completedTick != null) {
            id = ResourceIds.id.contentIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ResourceIds.id.contentOpensLabel;
                TextView opensLabel = ViewBindings.findChildViewById(rootView, id);
                if (opensLabel != null) {
                    id = ResourceIds.id.contentProgressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ResourceIds.id.contentProgressGroup;
                        LinearLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
                        if (progressGroup != null) {
                            id = ResourceIds.id.contentProgressLabel;
                            TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
                            if (progressLabel != null) {
                                id = ResourceIds.id.contentTitle;
                                TextView title = ViewBindings.findChildViewById(rootView, id);
                                if (title != null) {
                                    id = ResourceIds.id.contentType;
                                    TextView type = ViewBindings.findChildViewById(rootView, id);
                                    if (type != null) {
                                        id = ResourceIds.id.downloadButton;
                                        ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
                                        if (downloadButton != null) {
                                            id = ResourceIds.id.downloadProgressBar;
                                            // findChildViewById returns whatever type the
                                            // assignment asks for. A view with this id that is not
                                            // a CircularProgressIndicator fails here with a
                                            // ClassCastException, not with the missing-view error.
                                            CircularProgressIndicator downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
                                            if (downloadProgressBar != null) {
                                                id = ResourceIds.id.downloadProgressGroup;
                                                FrameLayout downloadProgressGroup = ViewBindings.findChildViewById(rootView, id);
                                                if (downloadProgressGroup != null) {
                                                    id = ResourceIds.id.downloadProgressText;
                                                    TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
                                                    if (downloadProgressText != null) {
                                                        // The root must itself be a LinearLayout, or this
                                                        // cast throws a ClassCastException after all lookups
                                                        // have succeeded.
                                                        return new CourseContentBinding((LinearLayout) rootView, completedTick,
                                                                icon, opensLabel, progressBar, progressGroup,
                                                                progressLabel, title, type, downloadButton,
                                                                downloadProgressBar, downloadProgressGroup,
                                                                downloadProgressText);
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
        }
        // Messages use id names, not field names, so a missing title is reported as contentTitle;
        // search the layout for the id shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
