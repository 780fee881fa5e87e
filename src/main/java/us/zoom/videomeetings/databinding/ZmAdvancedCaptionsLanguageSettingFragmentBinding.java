/*
 * Binds the advanced captions language setting layout: a LinearLayout root with a close button,
 * two option rows for the primary speaking and secondary languages, and a text view for each. bind
 * wraps the five lookups in a labelled block. A missing view breaks out of the block with id still
 * set to that view's ID, and the code after the block turns that ID into its resource name for the
 * exception. inflate inflates without attaching, adds the root on request, and calls bind.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code zm_advanced_captions_language_setting_fragment.xml}. */
public final class ZmAdvancedCaptionsLanguageSettingFragmentBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageButton btnClose;

    public final LinearLayout optionPrimarySpeakingLanguage;

    public final LinearLayout optionSecondaryLanguage;

    public final TextView txtPrimarySpeakingLanguage;

    public final TextView txtSecondaryLanguage;

    private ZmAdvancedCaptionsLanguageSettingFragmentBinding(LinearLayout rootView, ImageButton btnClose,
            LinearLayout optionPrimarySpeakingLanguage, LinearLayout optionSecondaryLanguage,
            TextView txtPrimarySpeakingLanguage, TextView txtSecondaryLanguage) {
        this.root = rootView;
        this.btnClose = btnClose;
        this.optionPrimarySpeakingLanguage = optionPrimarySpeakingLanguage;
        this.optionSecondaryLanguage = optionSecondaryLanguage;
        this.txtPrimarySpeakingLanguage = txtPrimarySpeakingLanguage;
        this.txtSecondaryLanguage = txtSecondaryLanguage;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZmAdvancedCaptionsLanguageSettingFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zm_advanced_captions_language_setting_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmAdvancedCaptionsLanguageSettingFragmentBinding bind(View rootView) {
        int id;
        // The block ends only through the return below or through a break. Code after the block
        // therefore runs only when a view was missing.
        missingId: {
            id = R.id.btn_close;
            // View.findViewById also matches the root itself. ViewBindings.findChildViewById, used
            // by the other bindings, searches only below the root.
            ImageButton btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.option_primary_speaking_language;
            LinearLayout optionPrimarySpeakingLanguage = rootView.findViewById(id);
            if (optionPrimarySpeakingLanguage == null) {
                break missingId;
            }

            id = R.id.option_secondary_language;
            LinearLayout optionSecondaryLanguage = rootView.findViewById(id);
            if (optionSecondaryLanguage == null) {
                break missingId;
            }

            id = R.id.txt_primary_speaking_language;
            TextView txtPrimarySpeakingLanguage = rootView.findViewById(id);
            if (txtPrimarySpeakingLanguage == null) {
                break missingId;
            }

            id = R.id.txt_secondary_language;
            TextView txtSecondaryLanguage = rootView.findViewById(id);
            if (txtSecondaryLanguage == null) {
                break missingId;
            }

            // The root cast comes last and runs only once all five views exist.
            return new ZmAdvancedCaptionsLanguageSettingFragmentBinding((LinearLayout) rootView, btnClose,
                    optionPrimarySpeakingLanguage, optionSecondaryLanguage, txtPrimarySpeakingLanguage,
                    txtSecondaryLanguage);
        }
        // For example, if btn_close is found but option_primary_speaking_language is absent, the
        // break leaves id at that option's ID, and its resource name is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
