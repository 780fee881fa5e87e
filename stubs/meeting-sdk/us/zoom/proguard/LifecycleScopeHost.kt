// Stands in for a missing part of the meeting SDK: something whose work runs in a scope that lives as long as it does.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope

interface LifecycleScopeHost {
    val lifecycleScope: CoroutineScope?
}
