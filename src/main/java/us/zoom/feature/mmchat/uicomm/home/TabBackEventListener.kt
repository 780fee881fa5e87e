/*
 * Adds a tab lifecycle state to a back event listener so that non-visible tabs can be skipped.
 */
package us.zoom.feature.mmchat.uicomm.home

import us.zoom.proguard.BackEventListener

interface TabBackEventListener : BackEventListener {

    val currentState: TabLifecycle.State

}
