// Stands in for a missing part of the meeting SDK: a screen that hands out its fragment managers by kind.
package us.zoom.proguard

import androidx.fragment.app.FragmentManager

interface FragmentManagerProvider {
    fun getFragmentManagerByType(type: Int): FragmentManager?
}
