// Stands in for a missing part of the meeting SDK: an observer of a host's lifecycle, each event with a default that does nothing.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner

interface ZmLifecycleObserver {
    fun onCreate(owner: LifecycleOwner) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy(owner: LifecycleOwner) {}
}
