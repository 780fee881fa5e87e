// Stands in for a missing part of the meeting SDK: the user's navigation settings (saved in preferences) and login state.
package us.zoom.android.navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Tracks login with a LoginLifecycle whose registry is at CREATED while the user is logged in and
 * DESTROYED after logout; a fresh LoginLifecycle replaces a destroyed one on the next login.
 * setLoggedIn ignores repeated states and notifies observers from a copy of the list, while
 * doAfterLogin waits for the registry's create event. Item settings go to the "zm_navigation"
 * preferences, but the last checked item id is kept only in memory and in the saved-state bundle.
 */
class NavigationUserManager(context: Context) {
    fun interface Observer {
        fun onLoginStateChanged(loggedIn: Boolean)
    }

    /** Created while a user is logged in, destroyed when they log out; a new one starts for the next login. */
    private inner class LoginLifecycle : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private val prefs = context.applicationContext.getSharedPreferences("zm_navigation", Context.MODE_PRIVATE)
    private var login = LoginLifecycle()
    private val observers = mutableListOf<Observer>()
    private var lastCheckedItemId: String? = null

    fun loginLifecycle(): Lifecycle = login.lifecycle

    fun isLoggedIn(): Boolean = login.registry.currentState == Lifecycle.State.CREATED

    /** The sign-in host reports the user's login and logout here. */
    fun setLoggedIn(loggedIn: Boolean) {
        if (loggedIn == isLoggedIn()) return
        if (loggedIn) {
            if (login.registry.currentState == Lifecycle.State.DESTROYED) login = LoginLifecycle()
            login.registry.currentState = Lifecycle.State.CREATED
        } else {
            login.registry.currentState = Lifecycle.State.DESTROYED
        }
        observers.toList().forEach { it.onLoginStateChanged(loggedIn) }
    }

    /** Runs the block on the next login, or now when logged in, unless the owner is destroyed first. */
    fun doAfterLogin(owner: LifecycleOwner, block: () -> Unit) {
        if (isLoggedIn()) {
            block()
            return
        }
        val observer = object : DefaultLifecycleObserver {
            override fun onCreate(loginOwner: LifecycleOwner) {
                loginOwner.lifecycle.removeObserver(this)
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
            }
        }
        login.registry.addObserver(observer)
    }

    fun addObserver(owner: LifecycleOwner, observer: Observer) {
        observers.add(observer)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                observers.remove(observer)
            }
        })
    }

    fun isFoldableEnabled(): Boolean = prefs.getBoolean(KEY_FOLDABLE, false)

    fun onFoldableDetected() {
        prefs.edit().putBoolean(KEY_FOLDABLE, true).apply()
    }

    fun setHomeTabCount(count: Int) {
        prefs.edit().putInt(KEY_HOME_TAB_COUNT, count).apply()
    }

    fun lastCheckedItemId(): String? = lastCheckedItemId

    fun setLastCheckedItemId(uniqueId: String) {
        lastCheckedItemId = uniqueId
    }

    fun setItemPriority(uniqueId: String, priority: Int) {
        prefs.edit().putInt(KEY_PRIORITY + uniqueId, priority).apply()
    }

    /** The priority saved for the item, null when none is. */
    fun backupPriority(uniqueId: String): Int? =
        if (prefs.contains(KEY_PRIORITY + uniqueId)) prefs.getInt(KEY_PRIORITY + uniqueId, 0) else null

    fun isItemGrouped(uniqueId: String): Boolean = prefs.getBoolean(KEY_GROUPED + uniqueId, false)

    fun setItemGrouped(uniqueId: String, grouped: Boolean) {
        prefs.edit().putBoolean(KEY_GROUPED + uniqueId, grouped).apply()
    }

    fun setItemEnabled(uniqueId: String, enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED + uniqueId, enabled).apply()
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_LAST_CHECKED, lastCheckedItemId)
    }

    fun restoreState(savedInstanceState: Bundle) {
        savedInstanceState.getString(KEY_LAST_CHECKED)?.let { lastCheckedItemId = it }
    }

    companion object {
        private const val KEY_FOLDABLE = "foldable"
        private const val KEY_HOME_TAB_COUNT = "home_tab_count"
        private const val KEY_PRIORITY = "priority_"
        private const val KEY_GROUPED = "grouped_"
        private const val KEY_ENABLED = "enabled_"
        private const val KEY_LAST_CHECKED = "last_checked"
    }
}
