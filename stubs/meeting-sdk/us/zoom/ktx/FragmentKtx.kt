// Stands in for a missing part of the meeting SDK: its Fragment extensions.
package us.zoom.ktx

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

// Null while the fragment has no view.
fun Fragment.viewLifecycleOwnerOrNull(): LifecycleOwner? = viewLifecycleOwnerLiveData.value

// Runs block while the fragment's view is at least STARTED, again after each restart.
fun Fragment.launchAndRepeatWithViewLifecycle(
    state: androidx.lifecycle.Lifecycle.State = androidx.lifecycle.Lifecycle.State.STARTED,
    block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
) {
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(state, block) }
}

val Fragment.viewLifecycleOwnerOrNull: LifecycleOwner? get() = viewLifecycleOwnerLiveData.value
