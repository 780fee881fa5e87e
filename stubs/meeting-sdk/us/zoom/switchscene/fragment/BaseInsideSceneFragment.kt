// Stands in for a missing part of the meeting SDK: the base of a fragment that shows one scene inside the meeting's main
// scene: it observes its live data from creation and registers its UIs while its view exists.
package us.zoom.switchscene.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import us.zoom.proguard.LiveDataObserverRegistry

abstract class BaseInsideSceneFragment<T> : Fragment() {
    protected val mBaseAddOrRemoveConfLiveDataImpl = LiveDataObserverRegistry()

    abstract fun getCurrentInsideScene(): T
    abstract fun getTAG(): String
    abstract fun getFragmentTAG(): String
    protected abstract fun initLiveData()
    protected abstract fun registerUIs()
    protected abstract fun unRegisterUIs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLiveData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerUIs()
    }

    override fun onDestroyView() {
        unRegisterUIs()
        mBaseAddOrRemoveConfLiveDataImpl.unregister()
        super.onDestroyView()
    }
}
