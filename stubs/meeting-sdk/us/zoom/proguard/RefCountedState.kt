// Stands in for a missing part of the meeting SDK: a state flow with the count of its subscribers.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow

class RefCountedState<T>(initialValue: T) {
    val stateFlow = MutableStateFlow(initialValue)
    var count = 0
}
