/*
 * Binds the checkbox, message and title of zm_selecet_my_caption_lang_dialog. inflate builds the
 * layout without a parent and hands it to bind. bind finds the three views in order and leaves the
 * labeled block early at the first one that is absent.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code zm_selecet_my_caption_lang_dialog.xml}. */
public final class ZmSelecetMyCaptionLangDialogBinding implements ViewBinding {
    private final LinearLayout root;

    public final CheckBox chkItem;

    public final TextView message;

    public final TextView title;

    private ZmSelecetMyCaptionLangDialogBinding(LinearLayout rootView, CheckBox chkItem, TextView message,
            TextView title) {
        this.root = rootView;
        this.chkItem = chkItem;
        this.message = message;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZmSelecetMyCaptionLangDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater makes no layout params for the root and attaches
        // nothing.
        return bind(inflater.inflate(R.layout.zm_selecet_my_caption_lang_dialog, null, false));
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmSelecetMyCaptionLangDialogBinding bind(View rootView) {
        int id;
        missingId: {
            // The layout ID is chk_item while the field is chkItem, and the exception names the
            // layout ID.
            id = R.id.chk_item;
            // findViewById checks rootView itself as well as its descendants.
            CheckBox chkItem = rootView.findViewById(id);
            if (chkItem == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                // With chkItem and message found but title absent, control leaves here with id set
                // to R.id.title.
                break missingId;
            }

            return new ZmSelecetMyCaptionLangDialogBinding((LinearLayout) rootView, chkItem, message, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
