// Stands in for a missing part of the meeting SDK: its alert dialog, an AppCompat AlertDialog built from a title, a message and buttons.
package us.zoom.uicommon.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ZMAlertDialog extends AlertDialog {
    protected ZMAlertDialog(Context context) { super(context); }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) { this.context = context; }

        public Builder setTitle(CharSequence title) { this.title = title; return this; }

        public Builder setTitle(int titleRes) { return setTitle(context.getString(titleRes)); }

        public Builder setMessage(CharSequence message) { this.message = message; return this; }

        public Builder setMessage(int messageRes) { return setMessage(context.getString(messageRes)); }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(textRes);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(textRes);
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(context);
            if (title != null) dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
