/*
 * Binds one exam answer option, from item_exam_option, to a CheckBox, a RadioButton and an option
 * text view. It also exposes the root LinearLayout a second time as container, so getRoot and
 * container return the same object. inflate builds the option and calls bind. bind throws, naming
 * the first of its three ids that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView optionText;

    private ExamOptionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
            @NonNull RadioButton radioButton, @NonNull LinearLayout container,
            @NonNull TextView optionText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.radioButton = radioButton;
        this.container = container;
        this.optionText = optionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by hand below, so the returned
        // root is the option.
        View root = inflater.inflate(ResourceIds.layout.item_exam_option, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamOptionBinding bind(@NonNull View rootView) {
        int id;
        // The field names differ from the ids: checkBox comes from optionCheck and radioButton
        // from optionRadio, and failure messages use the id names.
        id = ResourceIds.id.optionCheck;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = ResourceIds.id.optionRadio;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton != null) {
                // container is not looked up by id; it is the root cast directly. Because this
                // cast runs before optionText is checked, a non-LinearLayout root throws
                // ClassCastException even when optionText is absent.
                LinearLayout container = (LinearLayout) rootView;
                // id is set only after the cast, so a missing optionText is reported by its own
                // id.
                id = ResourceIds.id.optionText;
                TextView optionText = ViewBindings.findChildViewById(rootView, id);
                if (optionText != null) {
                    return new ExamOptionBinding((LinearLayout) rootView, checkBox, radioButton, container, optionText);
                }
            }
        }
        // For example, if radioButton is missing, id holds ResourceIds.id.optionRadio, and the
        // message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
