// Stands in for a missing part of the meeting SDK: its lifecycle observer base, on AndroidX's DefaultLifecycleObserver.
package us.zoom.proguard

import androidx.lifecycle.DefaultLifecycleObserver

abstract class LifecycleObserverBase : DefaultLifecycleObserver
