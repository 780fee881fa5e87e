/*
 * Binds the views of the zm_fragment_pbx_live_transcript_settings layout to typed public fields.
 * inflate builds the view tree and passes its root to bind. bind casts the root to LinearLayout
 * and hands it to the private constructor, which fills every field through find. Because find
 * throws on the first absent ID, a binding object exists only when every field's view was found,
 * and the fields never change afterwards.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.prism.badge.ZMPrismTextBadgeView;
import us.zoom.prism.banner.ZMPrismBanner;
import us.zoom.prism.topbar.ZMPrismDefaultTopBar;
import us.zoom.videomeetings.R;

/**
 * Views of zm_fragment_pbx_live_transcript_settings.xml: the top bar, the licence banner, the language and
 * translation rows, and the save button.
 */
public final class ZmFragmentPbxLiveTranscriptSettingsBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ZMPrismDefaultTopBar topBar;

    @NonNull
    public final ZMPrismBanner translationRequestBanner;

    @NonNull
    public final LinearLayout settingGroup;

    @NonNull
    public final LinearLayout speakingLanguageRow;

    @NonNull
    public final TextView speakingLanguageValue;

    @NonNull
    public final LinearLayout enableTranslationRow;

    @NonNull
    public final ZMPrismTextBadgeView enableTranslationNewBadge;

    @NonNull
    public final ImageView enableTranslationLockIcon;

    @NonNull
    public final SwitchCompat enableTranslationSwitch;

    @NonNull
    public final TextView translationDisabledHint;

    @NonNull
    public final LinearLayout otherPersonLanguageRow;

    @NonNull
    public final TextView otherPersonLanguageValue;

    @NonNull
    public final LinearLayout translationLanguageRow;

    @NonNull
    public final TextView translationLanguageValue;

    @NonNull
    public final LinearLayout showOriginalRow;

    @NonNull
    public final SwitchCompat showOriginalSwitch;

    @NonNull
    public final Button saveButton;

    /**
     * Looks the views up in field order, so if several IDs are absent the exception names the
     * earliest one, topBar before saveButton.
     */
    private ZmFragmentPbxLiveTranscriptSettingsBinding(@NonNull LinearLayout root) {
        this.root = root;
        topBar = find(root, R.id.topBar);
        translationRequestBanner = find(root, R.id.translationRequestBanner);
        settingGroup = find(root, R.id.settingGroup);
        speakingLanguageRow = find(root, R.id.speakingLanguageRow);
        speakingLanguageValue = find(root, R.id.speakingLanguageValue);
        enableTranslationRow = find(root, R.id.enableTranslationRow);
        enableTranslationNewBadge = find(root, R.id.enableTranslationNewBadge);
        enableTranslationLockIcon = find(root, R.id.enableTranslationLockIcon);
        enableTranslationSwitch = find(root, R.id.enableTranslationSwitch);
        translationDisabledHint = find(root, R.id.translationDisabledHint);
        otherPersonLanguageRow = find(root, R.id.otherPersonLanguageRow);
        otherPersonLanguageValue = find(root, R.id.otherPersonLanguageValue);
        translationLanguageRow = find(root, R.id.translationLanguageRow);
        translationLanguageValue = find(root, R.id.translationLanguageValue);
        showOriginalRow = find(root, R.id.showOriginalRow);
        showOriginalSwitch = find(root, R.id.showOriginalSwitch);
        saveButton = find(root, R.id.saveButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmFragmentPbxLiveTranscriptSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root from it.
        // Attaching is done by hand below, never by the inflater.
        View root = inflater.inflate(R.layout.zm_fragment_pbx_live_transcript_settings, parent, false);
        // Needs a non-null parent when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmFragmentPbxLiveTranscriptSettingsBinding bind(@NonNull View view) {
        // The cast throws ClassCastException when the given view is not a LinearLayout, before any
        // child is looked up.
        return new ZmFragmentPbxLiveTranscriptSettingsBinding((LinearLayout) view);
    }

    /**
     * Generic on the return type, so each assignment in the constructor fixes T to its field's
     * view type without a written cast. A view of another type under a matching ID fails at that
     * assignment with ClassCastException.
     */
    private static <T extends View> T find(View root, int id) {
        // findChildViewById searches the root's descendants but not the root itself.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
