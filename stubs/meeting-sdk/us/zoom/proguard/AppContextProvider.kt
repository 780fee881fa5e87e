// Stands in for a missing part of the meeting SDK: resource access through the application context.
package us.zoom.proguard

import android.content.Context
import us.zoom.libtools.ZmBaseApplication

object AppContextProvider {
    @JvmStatic fun getAppContext(): Context? = ZmBaseApplication.getAppContext()

    @JvmStatic fun context(): Context = getAppContext()!!

    @JvmStatic fun getString(id: Int): String? = getAppContext()?.getString(id)

    @JvmStatic fun getFormattedString(id: Int, vararg params: Any?): String? =
        getAppContext()?.getString(id, *params)

    @JvmStatic fun getContext(): Context = checkNotNull(getAppContext()) { "no application context" }

    @JvmStatic fun formatString(id: Int, vararg params: Any?): String? = getFormattedString(id, *params)
}
