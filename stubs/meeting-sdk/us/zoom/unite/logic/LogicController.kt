// Stands in for a missing part of the meeting SDK: hands a page logic kept from an earlier screen to the screen that takes it over.
package us.zoom.unite.logic

import android.os.Bundle
import androidx.fragment.app.Fragment
import us.zoom.proguard.CNoteUi

class LogicController<F : Fragment>(private val logic: BaseUniteLogic<F>) {
    fun attach(ui: CNoteUi, savedInstanceState: Bundle?) {
        logic.attach(ui)
    }
}
