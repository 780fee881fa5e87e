/*
 * Base for back event registries with ordered tab states; atLeast compares declaration order, so
 * VISIBLE.atLeast(CREATED) is true and CREATED.atLeast(VISIBLE) is false.
 */
package us.zoom.feature.mmchat.uicomm.home

import us.zoom.proguard.BackEventListener
import us.zoom.proguard.BackEventRegistry

abstract class TabLifecycle<Listener : BackEventListener>: BackEventRegistry<Listener> {

    enum class State {
        DESTROYED,
        CREATED,
        VISIBLE;

        fun atLeast(state: State) = ordinal >= state.ordinal
    }
}
