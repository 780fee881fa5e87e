// Stands in for a missing part of the meeting SDK: the revenue accelerator service interface.
package us.zoom.module.api.zra

import androidx.fragment.app.Fragment
import us.zoom.proguard.IZmService

interface IZRAService : IZmService {
    enum class SourceType { MainTab, Chat }

    fun getZRATabFragment(): Fragment

    fun isZRAUrlLink(url: String): Boolean

    fun jumpToZRAFragmentWithUrl(url: String)
}
