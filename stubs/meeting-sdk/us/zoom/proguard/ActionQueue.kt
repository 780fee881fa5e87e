// Stands in for a missing part of the meeting SDK: actions on a target that wait until one is bound, then run in order.
package us.zoom.proguard

class ActionQueue<T> {
    private var target: T? = null
    private val pending = ArrayDeque<T.() -> Unit>()

    // Runs the actions that waited, on the new target.
    fun bind(target: T) {
        this.target = target
        while (pending.isNotEmpty() && this.target === target) pending.removeFirst().invoke(target)
    }

    fun unbind() {
        target = null
    }

    // Runs at once while a target is bound; otherwise waits for the next one.
    fun enqueue(action: T.() -> Unit) {
        val current = target
        if (current != null) current.action() else pending.addLast(action)
    }
}
