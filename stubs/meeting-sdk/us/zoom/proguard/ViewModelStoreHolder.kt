// Stands in for a missing part of the meeting SDK: a view-model store that belongs to no screen.
package us.zoom.proguard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreHolder : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
