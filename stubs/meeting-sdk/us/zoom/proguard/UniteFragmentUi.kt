// Stands in for a missing part of the meeting SDK: the page UI of a web page that fills a fragment.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder

class UniteFragmentUi<F : Fragment>(host: F, builder: UniteLogicBuilder.UniteFragmentBuilder<F>) : UniteLogicBase<F>(host, builder)
