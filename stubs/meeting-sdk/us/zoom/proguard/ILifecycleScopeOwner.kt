// Stands in for a missing part of the meeting SDK: a scope host that owns its scope and closes it.
package us.zoom.proguard

interface ILifecycleScopeOwner : LifecycleScopeHost {
    override val lifecycleScope: CloseableCoroutineScope?
}
