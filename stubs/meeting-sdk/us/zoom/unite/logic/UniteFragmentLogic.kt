// Stands in for a missing part of the meeting SDK: the page logic of a web page that fills a fragment, with the page UI it is built with.
package us.zoom.unite.logic

import androidx.fragment.app.Fragment

abstract class UniteFragmentLogic<F : Fragment>(fragment: F, ui: UniteLogicBase<F>) : BaseUniteLogic<F>(fragment, ui)
