// Stands in for a missing part of the meeting SDK: the renderer engine's hub (view registry, group allocator, render
// scheduler, decode and render managers, logging). It keeps in-memory state only; nothing is decoded or drawn.
package us.zoom.proguard

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

object RendererHub {

    class Registry {
        private val views = mutableSetOf<View>()

        fun register(view: View) {
            views.add(view)
        }

        fun unregister(view: View) {
            views.remove(view)
        }
    }

    class Manager {
        val registry = Registry()
    }

    class GroupAllocator {
        private var next = 0

        @Synchronized
        fun allocate(): Int = ++next
    }

    /** Asks each added unit to redraw at its own interval, on the main thread. */
    class Scheduler {
        private val handler = Handler(Looper.getMainLooper())
        private val ticks = mutableMapOf<SchedulableRenderUnit, Runnable>()

        fun add(unit: SchedulableRenderUnit) {
            if (ticks.containsKey(unit)) return
            val tick = object : Runnable {
                override fun run() {
                    unit.requestRender()
                    handler.postDelayed(this, unit.intervalMs)
                }
            }
            ticks[unit] = tick
            handler.post(tick)
        }

        fun remove(unit: SchedulableRenderUnit) {
            ticks.remove(unit)?.let { handler.removeCallbacks(it) }
        }
    }

    class DecodeManager {
        private val groups = mutableSetOf<Int>()

        fun releaseGroup(groupIndex: Int) {
            groups.remove(groupIndex)
        }
    }

    class RenderManager {
        private val drawn = mutableMapOf<Int, Long>()

        fun markDrawn(groupIndex: Int) {
            drawn[groupIndex] = (drawn[groupIndex] ?: 0L) + 1
        }

        fun removeGroup(groupIndex: Int) {
            drawn.remove(groupIndex)
        }
    }

    val manager = Manager()
    val groupAllocator = GroupAllocator()
    val scheduler = Scheduler()
    private val decodeManager = DecodeManager()
    private val renderManager = RenderManager()

    fun decodeManager(): DecodeManager = decodeManager

    fun renderManager(): RenderManager = renderManager

    /** No hardware decoder stands behind this hub. */
    fun isHardwareDecodeEnabled(): Boolean = false

    fun log(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
