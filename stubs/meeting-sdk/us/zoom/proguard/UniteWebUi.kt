// Stands in for a missing part of the meeting SDK: the page UI of a web page shown on its own screen.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder

class UniteWebUi<F : Fragment>(host: F, builder: UniteLogicBuilder.UniteFragmentBuilder<F>) : UniteLogicBase<F>(host, builder)
