/*
 * Gathers the payment result layout's views into typed public fields: a title, a message and one
 * action button. inflate hands off to inflatePaymentResultAndAttach, which inflates the layout,
 * attaches it if asked, and calls bindPaymentResult. bindPaymentResult requires all three children
 * and throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class PaymentResultBinding implements ViewBinding {
    private final LinearLayout root;
    public final Button primaryActionButton;
    public final TextView resultMessage;
    public final TextView resultTitle;
    private PaymentResultBinding(LinearLayout root, Button primaryActionButton,
            TextView resultMessage, TextView resultTitle) {
        this.root = root;
        this.primaryActionButton = primaryActionButton;
        this.resultMessage = resultMessage;
        this.resultTitle = resultTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Null parent and no attachment; the caller places getRoot() itself.
     */
    public static PaymentResultBinding inflate(LayoutInflater inflater) {
        return inflatePaymentResultAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, or addView throws NullPointerException.
     */
    public static PaymentResultBinding inflatePaymentResultAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        View v = inflater.inflate(ResourceIds.layout.activity_payment_result, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bindPaymentResult(v);
    }

    /**
     * Checks run in the order button, message, title and stop at the first null. A missing
     * resultMessage leaves id at ResourceIds.id.resultMessage, and resultTitle is never looked up.
     */
    public static PaymentResultBinding bindPaymentResult(View v) {
        int id = ResourceIds.id.primaryActionButton;
        Button primaryActionButton = (Button) ViewBindings.findChildViewById(v, id);
        if (primaryActionButton != null) {
            id = ResourceIds.id.resultMessage;
            TextView resultMessage = (TextView) ViewBindings.findChildViewById(v, id);
            if (resultMessage != null) {
                id = ResourceIds.id.resultTitle;
                TextView resultTitle = (TextView) ViewBindings.findChildViewById(v, id);
                if (resultTitle != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new PaymentResultBinding((LinearLayout) v, primaryActionButton, resultMessage,
                            resultTitle);
                }
            }
        }
        // The message names the resource of the first view not found.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
