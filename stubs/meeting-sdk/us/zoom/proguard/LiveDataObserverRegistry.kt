// Stands in for a missing part of the meeting SDK: observes the meeting's notifications, one live value per kind, for
// a screen's lifecycle; unregister takes the observers away again.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class LiveDataObserverRegistry {
    private val registered = mutableListOf<Pair<MutableLiveData<Any?>, Observer<Any?>>>()

    @Suppress("UNCHECKED_CAST")
    fun <K : Any, V> register(activity: FragmentActivity?, owner: LifecycleOwner, observers: Map<K, Observer<V>>) {
        if (activity == null) return
        observers.forEach { (kind, observer) ->
            val liveData = liveData(kind)
            liveData.observe(owner, observer as Observer<Any?>)
            registered.add(liveData to observer)
        }
    }

    fun registerConfLiveData(activity: FragmentActivity?, owner: LifecycleOwner, observers: Map<out Any, Observer<*>>) {
        @Suppress("UNCHECKED_CAST")
        register(activity, owner, observers as Map<Any, Observer<Any?>>)
    }

    fun unregister() {
        registered.forEach { (liveData, observer) -> liveData.removeObserver(observer) }
        registered.clear()
    }

    companion object {
        private val values = mutableMapOf<Any, MutableLiveData<Any?>>()

        /** The live value of one kind of notification; the meeting posts to it. */
        @JvmStatic
        fun liveData(kind: Any): MutableLiveData<Any?> = values.getOrPut(kind) { MutableLiveData() }
    }
}
