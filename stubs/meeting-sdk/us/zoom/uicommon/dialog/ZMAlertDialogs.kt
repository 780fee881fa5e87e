// Stands in for a missing part of the meeting SDK: its alert dialog builder, on AppCompat's AlertDialog.
package us.zoom.uicommon.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

// The dialog itself, so a caller can change its message while it shows.
class ZMAlertDialogs(context: Context, theme: Int) : AlertDialog(context, theme) {

    // The countdown dialogs rewrite their title while they show.
    fun updateTitle(title: CharSequence) = setTitle(title)

    class AlertDialogBuilder(private val context: Context) {
        private var theme = 0
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var view: View? = null
        private var positive: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null
        private var negative: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null
        private var neutral: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var verticalButtons = false
        // Start, top, end and bottom space around the dialog's background; null keeps the theme's.
        private var backgroundInsets: IntArray? = null

        fun setTheme(theme: Int) = apply { this.theme = theme }

        // The same setters by resource id, where 0 leaves the part out.
        fun setTitleRes(titleId: Int) = apply { if (titleId != 0) setTitle(titleId) }
        fun setMessageRes(messageId: Int) = apply { if (messageId != 0) setMessage(messageId) }
        fun setPositiveButtonRes(textId: Int) = apply { if (textId != 0) setPositiveButton(textId, null) }
        fun setNegativeButtonRes(textId: Int) = apply { if (textId != 0) setNegativeButton(textId, null) }
        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun setTitle(titleId: Int) = setTitle(context.getString(titleId))
        fun setMessage(message: CharSequence?) = apply { this.message = message }
        fun setMessage(messageId: Int) = setMessage(context.getString(messageId))
        fun setView(view: View?) = apply { this.view = view }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        // Stacks the buttons one above the other.
        fun setVerticalOptionStyle(vertical: Boolean) = apply { verticalButtons = vertical }
        // Full-width buttons are the stacked ones.
        fun setFullWidthButtons(fullWidth: Boolean) = setVerticalOptionStyle(fullWidth)
        fun setBackgroundInsetStart(inset: Int) = apply { insets()[0] = inset }
        fun setBackgroundInsetTop(inset: Int) = apply { insets()[1] = inset }
        fun setBackgroundInsetEnd(inset: Int) = apply { insets()[2] = inset }
        fun setBackgroundInsetBottom(inset: Int) = apply { insets()[3] = inset }

        private fun insets(): IntArray = backgroundInsets ?: IntArray(4).also { backgroundInsets = it }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
            apply { positive = text to listener }
        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) =
            setPositiveButton(context.getString(textId), listener)
        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
            apply { negative = text to listener }
        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) =
            setNegativeButton(context.getString(textId), listener)
        fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?) =
            apply { neutral = context.getString(textId) to listener }

        fun create(): ZMAlertDialogs {
            val dialog = ZMAlertDialogs(context, theme)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setCancelable(cancelable)
            view?.let { dialog.setView(it) }
            listAdapter?.let { adapter ->
                dialog.setView(android.widget.ListView(context).apply {
                    this.adapter = adapter
                    setOnItemClickListener { _, _, which, _ -> listListener?.onClick(dialog, which); dialog.dismiss() }
                })
            }
            positive?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it.first, it.second) }
            negative?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it.first, it.second) }
            neutral?.let { dialog.setButton(DialogInterface.BUTTON_NEUTRAL, it.first, it.second) }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            backgroundInsets?.let { (start, top, end, bottom) ->
                val background = TypedValue()
                if (dialog.context.theme.resolveAttribute(android.R.attr.windowBackground, background, true) && background.resourceId != 0) {
                    val drawable = ContextCompat.getDrawable(dialog.context, background.resourceId)
                    dialog.window?.setBackgroundDrawable(InsetDrawable(drawable, start, top, end, bottom))
                }
            }
            if (verticalButtons) {
                dialog.setOnShowListener {
                    (dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.parent as? LinearLayout)?.orientation = LinearLayout.VERTICAL
                }
            }
            return dialog
        }

        fun show(): ZMAlertDialogs = create().apply { show() }

        // A list of choices in place of a view; picking one calls the listener and closes the dialog.
        private var listAdapter: android.widget.ListAdapter? = null
        private var listListener: DialogInterface.OnClickListener? = null

        fun setAdapter(adapter: android.widget.ListAdapter, listener: DialogInterface.OnClickListener?) =
            apply { listAdapter = adapter; listListener = listener }
    }
}
