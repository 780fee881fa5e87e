/*
 * Binds the four views of zm_layout_anno_draw_view after they have been inflated into a caller's
 * ViewGroup. inflate fills that parent and then binds the parent itself, so getRoot returns the
 * caller's view, not a new one. bind looks the views up one after another and builds the binding
 * only when all four are present.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.component.businessline.meeting.feature.annotatetextbox.AnnoTextBox;
import us.zoom.feature.annotate.containerview.AnnoCoreViewContainer;
import us.zoom.feature.annotate.containerview.AnnoLegalNoticeView;
import us.zoom.feature.annotate.toolbar.toolbar.AnnoToolbarContainer;
import us.zoom.videomeetings.R;

/**
 * Views of zm_layout_anno_draw_view.xml (a merge into the annotation container): the drawing view, the text box, the
 * toolbar and the legal notice.
 */
public final class ZmLayoutAnnoDrawViewBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final AnnoCoreViewContainer annoCoreViewContainer;
    @NonNull
    public final AnnoTextBox annotateTextBox;
    @NonNull
    public final AnnoToolbarContainer annotateToolbar;
    @NonNull
    public final AnnoLegalNoticeView annotateLegalNotice;

    private ZmLayoutAnnoDrawViewBinding(@NonNull View root, @NonNull AnnoCoreViewContainer annoCoreViewContainer,
            @NonNull AnnoTextBox annotateTextBox, @NonNull AnnoToolbarContainer annotateToolbar,
            @NonNull AnnoLegalNoticeView annotateLegalNotice) {
        this.root = root;
        this.annoCoreViewContainer = annoCoreViewContainer;
        this.annotateTextBox = annotateTextBox;
        this.annotateToolbar = annotateToolbar;
        this.annotateLegalNotice = annotateLegalNotice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ZmLayoutAnnoDrawViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, so parent must not be null. The result is
        // ignored because bind works on parent.
        inflater.inflate(R.layout.zm_layout_anno_draw_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ZmLayoutAnnoDrawViewBinding bind(@NonNull View view) {
        // id always holds the ID being checked, so when a lookup fails the throw below names
        // exactly that view.
        int id = R.id.annoCoreViewContainer;
        // Each nested if runs only when the previous view was found. A null at any level skips
        // straight to the throw.
        AnnoCoreViewContainer annoCoreViewContainer = ViewBindings.findChildViewById(view, id);
        if (annoCoreViewContainer != null) {
            id = R.id.annotateTextBox;
            AnnoTextBox annotateTextBox = ViewBindings.findChildViewById(view, id);
            if (annotateTextBox != null) {
                id = R.id.annotateToolbar;
                AnnoToolbarContainer annotateToolbar = ViewBindings.findChildViewById(view, id);
                if (annotateToolbar != null) {
                    id = R.id.annotateLegalNotice;
                    AnnoLegalNoticeView annotateLegalNotice = ViewBindings.findChildViewById(view, id);
                    if (annotateLegalNotice != null) {
                        return new ZmLayoutAnnoDrawViewBinding(view, annoCoreViewContainer, annotateTextBox, annotateToolbar,
                                annotateLegalNotice);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing annotateToolbar leaves
        // id at R.id.annotateToolbar, and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
