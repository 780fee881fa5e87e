// Stands in for a missing part of the meeting SDK: a LiveData that its owner posts to.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData

class ObservableState<T> : MutableLiveData<T>()
