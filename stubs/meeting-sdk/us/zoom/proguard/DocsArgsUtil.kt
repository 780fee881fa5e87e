// Stands in for a missing part of the meeting SDK: the presenter of a docs page, which runs the docs page logic.
package us.zoom.proguard

import android.os.Bundle
import androidx.fragment.app.Fragment
import us.zoom.docs.ui.ZoomDocsUniteLogic

class DocsArgsUtil(fragment: Fragment, val navigationStrategy: NavigationStrategy) : ZoomDocsUniteLogic(fragment) {
    companion object {
        // A page opened from the main tab; the page's script reads this as isFromFirstPage.
        @JvmStatic fun isFromFirstPage(args: Bundle?): Boolean = args?.getBoolean("is_launch_from_main_tab", false) == true
    }
}
