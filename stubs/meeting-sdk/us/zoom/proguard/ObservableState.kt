// Stands in for a missing part of the meeting SDK: a state value screens observe.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData

class ObservableState<T> : MutableLiveData<T>()
