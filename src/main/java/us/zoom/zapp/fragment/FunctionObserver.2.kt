package us.zoom.zapp.fragment

import androidx.lifecycle.Observer

/**
 * 观察者，将每次变化的值转交给 [function]
 */
internal class FunctionObserver(
    private val function: (Any?) -> Unit
): Observer<Any?> {
    /**
     * Null values are forwarded too, so the function must accept them.
     */
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
