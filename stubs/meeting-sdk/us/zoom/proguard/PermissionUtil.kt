// Stands in for a missing part of the meeting SDK: hands out permission request codes that do not repeat.
package us.zoom.proguard

import java.util.concurrent.atomic.AtomicInteger

object PermissionUtil {
    private val next = AtomicInteger(1000)

    @JvmStatic fun nextRequestCode(): Int = next.incrementAndGet()
}
