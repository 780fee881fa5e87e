// Stands in for a missing part of the meeting SDK: the base of its view models, a plain AndroidX ViewModel.
package us.zoom.proguard

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
