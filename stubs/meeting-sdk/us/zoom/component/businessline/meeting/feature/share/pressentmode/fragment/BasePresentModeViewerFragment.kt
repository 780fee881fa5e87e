// Stands in for a missing part of the meeting SDK: the present-mode viewer's base fragment: it finds its host (the parent fragment or
// activity) and starts its observers once its view exists.
package us.zoom.component.businessline.meeting.feature.share.pressentmode.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import us.zoom.proguard.PresentModeNavigator
import us.zoom.proguard.PresentModeViewerFactory
import us.zoom.proguard.PresentModeViewerHost

abstract class BasePresentModeViewerFragment : Fragment(), PresentModeViewerFactory {
    var presentModeHost: PresentModeViewerHost? = null
    var navigator: PresentModeNavigator? = null

    protected val viewLifecycleOwnerOrNull: LifecycleOwner?
        get() = viewLifecycleOwnerLiveData.value

    override fun fragment(): Fragment = this

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presentModeHost = parentFragment as? PresentModeViewerHost ?: activity as? PresentModeViewerHost
        navigator = parentFragment as? PresentModeNavigator ?: activity as? PresentModeNavigator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    abstract fun initObservers()
}
