// Stands in for a missing part of the meeting SDK: the view models alive at a time, so an engine event can reach them all.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.CopyOnWriteArrayList

object ViewModelRegistry {
    private val models = CopyOnWriteArrayList<ViewModel>()

    fun viewModels(): MutableList<ViewModel> = models

    fun <T : ViewModel> getAll(cls: Class<T>): List<T> = models.filterIsInstance(cls)

    fun <T : ViewModel> get(activity: FragmentActivity, cls: Class<T>): T = ViewModelProvider(activity)[cls]
}
