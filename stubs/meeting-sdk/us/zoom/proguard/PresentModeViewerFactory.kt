// Stands in for a missing part of the meeting SDK: what makes the present-mode viewer's fragment.
package us.zoom.proguard

import androidx.fragment.app.Fragment

interface PresentModeViewerFactory {
    fun fragment(): Fragment
}
