// Stands in for a missing part of the meeting SDK: a page logic that runs inside a fragment.
package us.zoom.unite.logic

import androidx.fragment.app.Fragment

interface UniteLogic<F : Fragment> {
    fun getFragment(): F
}
