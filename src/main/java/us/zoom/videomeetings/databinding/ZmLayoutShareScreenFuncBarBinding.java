/*
 * Binds the views of zm_layout_share_screen_func_bar to public fields: the root LinearLayout plus
 * eleven child views. Both inflate overloads create the layout and pass its root to bind. bind
 * finds each child in a fixed order and throws on the first one that is absent. Only then does it
 * call the private constructor with everything it found, so the constructor does no checks of its
 * own.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.component.businessline.meeting.feature.sharescreen.view.item.ShareScreenFuncBgView;
import us.zoom.proguard.AnnotationLegalNoticeView;
import us.zoom.videomeetings.R;

/**
 * Views of zm_layout_share_screen_func_bar.xml: the share-screen toolbar with its fold button, buttons, draw bar container, volume bar and annotation notice.
 */
public final class ZmLayoutShareScreenFuncBarBinding implements ViewBinding {
    /**
     * Exposed through getRoot. It is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout toolBar;
    @NonNull
    public final FrameLayout btnToggleToolbar;
    @NonNull
    public final ImageView btnToggleToolbarArrow;
    @NonNull
    public final FrameLayout annotateContainer;
    @NonNull
    public final ShareScreenFuncBgView btnAnnotation;
    @NonNull
    public final ShareScreenFuncBgView btnShareAudio;
    @NonNull
    public final ShareScreenFuncBgView btnAdjustAudioVolume;
    @NonNull
    public final ShareScreenFuncBgView btnStopShare;
    @NonNull
    public final LinearLayout volumeBar;
    @NonNull
    public final SeekBar volumeSeekBar;
    @NonNull
    public final AnnotationLegalNoticeView panelScreenAnnotationLegelNotice;

    /**
     * Private and unchecked. Only bind calls it, after every argument has been found non-null.
     */
    private ZmLayoutShareScreenFuncBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolBar, @NonNull FrameLayout btnToggleToolbar, @NonNull ImageView btnToggleToolbarArrow, @NonNull FrameLayout annotateContainer, @NonNull ShareScreenFuncBgView btnAnnotation, @NonNull ShareScreenFuncBgView btnShareAudio, @NonNull ShareScreenFuncBgView btnAdjustAudioVolume, @NonNull ShareScreenFuncBgView btnStopShare, @NonNull LinearLayout volumeBar, @NonNull SeekBar volumeSeekBar, @NonNull AnnotationLegalNoticeView panelScreenAnnotationLegelNotice) {
        this.rootView = rootView;
        this.toolBar = toolBar;
        this.btnToggleToolbar = btnToggleToolbar;
        this.btnToggleToolbarArrow = btnToggleToolbarArrow;
        this.annotateContainer = annotateContainer;
        this.btnAnnotation = btnAnnotation;
        this.btnShareAudio = btnShareAudio;
        this.btnAdjustAudioVolume = btnAdjustAudioVolume;
        this.btnStopShare = btnStopShare;
        this.volumeBar = volumeBar;
        this.volumeSeekBar = volumeSeekBar;
        this.panelScreenAnnotationLegelNotice = panelScreenAnnotationLegelNotice;
    }

    /**
     * Returns the same view that was passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZmLayoutShareScreenFuncBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmLayoutShareScreenFuncBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. attachToRoot stays false, so the
        // root is attached at most once, by the addView below.
        View root = inflater.inflate(R.layout.zm_layout_share_screen_func_bar, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmLayoutShareScreenFuncBarBinding bind(@NonNull View rootView) {
        // id is reused for every lookup and always names the view just searched, which keeps each
        // throw's message correct.
        int id = R.id.toolBar;
        // findChildViewById searches below rootView, so the root itself is never matched even if
        // it carries one of these IDs.
        LinearLayout toolBar = ViewBindings.findChildViewById(rootView, id);
        if (toolBar == null) {
            // getResourceName turns the int ID into a full resource name in package:type/entry
            // form for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnToggleToolbar;
        FrameLayout btnToggleToolbar = ViewBindings.findChildViewById(rootView, id);
        if (btnToggleToolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnToggleToolbarArrow;
        ImageView btnToggleToolbarArrow = ViewBindings.findChildViewById(rootView, id);
        if (btnToggleToolbarArrow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Views are checked in this fixed order. With both annotateContainer and volumeBar absent,
        // the message names annotateContainer.
        id = R.id.annotateContainer;
        FrameLayout annotateContainer = ViewBindings.findChildViewById(rootView, id);
        if (annotateContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnAnnotation;
        // btnAnnotation, btnShareAudio, btnAdjustAudioVolume and btnStopShare share one view type
        // and differ only by ID.
        ShareScreenFuncBgView btnAnnotation = ViewBindings.findChildViewById(rootView, id);
        if (btnAnnotation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnShareAudio;
        ShareScreenFuncBgView btnShareAudio = ViewBindings.findChildViewById(rootView, id);
        if (btnShareAudio == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnAdjustAudioVolume;
        ShareScreenFuncBgView btnAdjustAudioVolume = ViewBindings.findChildViewById(rootView, id);
        if (btnAdjustAudioVolume == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnStopShare;
        ShareScreenFuncBgView btnStopShare = ViewBindings.findChildViewById(rootView, id);
        if (btnStopShare == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.volumeBar;
        LinearLayout volumeBar = ViewBindings.findChildViewById(rootView, id);
        if (volumeBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.volumeSeekBar;
        // volumeSeekBar is searched from rootView like every other view, not from volumeBar, so it
        // is found wherever it sits under the root.
        SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (volumeSeekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.panelScreenAnnotationLegelNotice;
        AnnotationLegalNoticeView panelScreenAnnotationLegelNotice = ViewBindings.findChildViewById(rootView, id);
        if (panelScreenAnnotationLegelNotice == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only after all eleven lookups succeeded. The root cast comes last, so a root of
        // another type fails with ClassCastException only after every child was found.
        return new ZmLayoutShareScreenFuncBarBinding((LinearLayout) rootView, toolBar, btnToggleToolbar, btnToggleToolbarArrow, annotateContainer, btnAnnotation, btnShareAudio, btnAdjustAudioVolume, btnStopShare, volumeBar, volumeSeekBar, panelScreenAnnotationLegelNotice);
    }
}
