// Stands in for a missing part of the meeting SDK: holds the network client and the endpoints built on it, by key.
package us.zoom.proguard

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object NetworkHolder {
    class TokenProvider(val token: String)

    private var manager: NetworkManager? = null
    private val apis = ConcurrentHashMap<String, Any>()

    val networkManager: NetworkManager get() = manager ?: NetworkManager().also { manager = it }

    @JvmStatic fun isInitialized(): Boolean = manager != null

    @JvmStatic fun init(context: Context) {
        networkManager
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrCreate(key: String, create: () -> T): T = apis.getOrPut(key, create) as T
}
