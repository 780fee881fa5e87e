// Stands in for a missing part of the meeting SDK: the base of its dialog fragments.
package us.zoom.uicommon.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.DiHolder

open class ZMDialogFragment : DialogFragment(), us.zoom.proguard.EventTaskUI {

    open fun ignoreCapturePreventer(): Boolean = false

    fun checkSelfPermission(permission: String): Int = ContextCompat.checkSelfPermission(requireContext(), permission)

    // A dialog with nothing in it, for when there is nothing to show.
    fun createEmptyDialog(): Dialog = Dialog(context ?: ZmBaseApplication.getInstance()!!)

    // Closes the dialog, or the screen the fragment fills. Subclasses route dismiss() here, so
    // this does not call it.
    fun finishFragment(animated: Boolean) {
        if (showsDialog) dismissAllowingStateLoss() else activity?.finish()
    }

    // Closes the screen with a result code for the screen that opened it.
    fun finishFragment(resultCode: Int) {
        activity?.setResult(resultCode)
        finishFragment(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DiHolder.instance.diOrNull()?.enrollCapturePreventer(this)
    }

    // The parameters a dialog was shown with, kept in its arguments under PARAMS_KEY.
    class DialogParams(val value: Int) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(value)
        }

        override fun equals(other: Any?): Boolean = other is DialogParams && other.value == value

        override fun hashCode(): Int = value

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DialogParams> {
                override fun createFromParcel(source: Parcel) = DialogParams(source.readInt())
                override fun newArray(size: Int) = arrayOfNulls<DialogParams>(size)
            }
        }
    }

    companion object {
        const val PARAMS_KEY = "dialog_fragment_parameters"

        // True when no dialog with this tag is shown; a dialog shown with other parameters is
        // dismissed so that the new one can take its place.
        @JvmStatic
        fun shouldShow(fm: FragmentManager?, tag: String, params: DialogParams?): Boolean {
            if (fm == null || fm.isStateSaved) return false
            val existing = fm.findFragmentByTag(tag) ?: return true
            val shownParams = existing.arguments?.let {
                BundleCompat.getParcelable(it, PARAMS_KEY, DialogParams::class.java)
            }
            if (params != null && params != shownParams) {
                (existing as? DialogFragment)?.dismissAllowingStateLoss()
                return true
            }
            return false
        }

        // A dialog shown by its arguments alone: true when none with this tag is shown.
        @JvmStatic @JvmName("shouldShowByArgs")
        fun shouldShow(fm: FragmentManager?, tag: String, args: Bundle): Boolean = shouldShow(fm, tag, null as DialogParams?)

        @JvmStatic
        fun dismiss(fm: FragmentManager?, tag: String): Boolean {
            val dialog = fm?.findFragmentByTag(tag) as? DialogFragment ?: return false
            dialog.dismissAllowingStateLoss()
            return true
        }
    }

    // Type 2 is the fragment's own child manager; any other type the manager that holds it.
    fun getFragmentManagerByType(type: Int): androidx.fragment.app.FragmentManager =
        if (type == 2) childFragmentManager else parentFragmentManager
    fun zm_requestPermissions(permissions: Array<String>, requestCode: Int) = requestPermissions(permissions, requestCode)

    private val eventTaskManager by lazy { us.zoom.proguard.EventTaskManager(this) }
    fun getNonNullEventTaskManagerOrThrowException(): us.zoom.proguard.EventTaskManager = eventTaskManager

    // The key that results meant for this screen are sent under.
    open fun getFragmentResultTargetId(): String = javaClass.name
}
