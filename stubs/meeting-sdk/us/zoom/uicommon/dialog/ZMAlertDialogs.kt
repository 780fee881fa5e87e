// Stands in for a missing part of the meeting SDK: its alert dialog builder, on AppCompat's AlertDialog.
package us.zoom.uicommon.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

class ZMAlertDialogs {

    class AlertDialogBuilder(private val context: Context) {
        private var theme = 0
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var view: View? = null
        private var positive: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null
        private var negative: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null
        private var cancelable = true
        private var canceledOnTouchOutside = true

        fun setTheme(theme: Int) = apply { this.theme = theme }
        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun setTitle(titleId: Int) = setTitle(context.getString(titleId))
        fun setMessage(message: CharSequence?) = apply { this.message = message }
        fun setMessage(messageId: Int) = setMessage(context.getString(messageId))
        fun setView(view: View?) = apply { this.view = view }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
            apply { positive = text to listener }
        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) =
            setPositiveButton(context.getString(textId), listener)
        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
            apply { negative = text to listener }
        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) =
            setNegativeButton(context.getString(textId), listener)

        fun create(): AlertDialog {
            val builder = AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
            view?.let { builder.setView(it) }
            positive?.let { builder.setPositiveButton(it.first, it.second) }
            negative?.let { builder.setNegativeButton(it.first, it.second) }
            return builder.create().apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
        }

        fun show(): AlertDialog = create().apply { show() }
    }
}
