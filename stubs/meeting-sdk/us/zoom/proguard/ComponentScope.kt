// Stands in for a missing part of the meeting SDK: a component's own coroutine scope.
package us.zoom.proguard

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ComponentScope(override val coroutineContext: CoroutineContext) : CoroutineScope
