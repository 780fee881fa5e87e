// Stands in for a missing part of the meeting SDK: its Fragment extensions.
package us.zoom.ktx

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

// Null while the fragment has no view.
fun Fragment.viewLifecycleOwnerOrNull(): LifecycleOwner? = viewLifecycleOwnerLiveData.value
