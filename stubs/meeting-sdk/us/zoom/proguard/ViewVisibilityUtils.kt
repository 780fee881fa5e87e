// Stands in for a missing part of the meeting SDK: view tree helpers.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup

object ViewVisibilityUtils {
    // Lays the screen out again after its tabs changed.
    @JvmStatic fun refresh(activity: android.app.Activity?) {
        activity?.window?.decorView?.requestLayout()
    }

    @JvmStatic fun detach(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic fun showSoftKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        (view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic fun hideSoftKeyboard(context: android.content.Context?, view: View?) {
        val token = view?.windowToken ?: return
        (context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.hideSoftInputFromWindow(token, 0)
    }

    @JvmStatic fun hideKeyboard(context: android.content.Context?, view: View?) = hideSoftKeyboard(context, view)

    // A view that takes text input shows the keyboard while visible and hides it once hidden.
    @JvmStatic fun onVisible(view: View) {
        view.requestFocus()
        (view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.showSoftInput(view, 0)
    }

    @JvmStatic fun onHidden(view: View) = hideSoftKeyboard(view.context, view)
    @JvmStatic fun hideSoftInput(context: android.content.Context?, view: View?) = hideSoftKeyboard(context, view)
    @JvmStatic fun showSoftKeyboard(context: android.content.Context?, view: View?) = showSoftKeyboard(view)
}
