package us.zoom.zimmsg.chats.chatinfo.v2

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Lets a plain function act as a lifecycle Observer, comparing equal by the wrapped function.
private class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equal to any Observer wrapping the same function, so two wrappers of one function count as
     * one observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            functionDelegate == other.functionDelegate
        }
    }

    /**
     * Kept consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    // FunctionAdapter is a Java interface: its member is a getter method, not a Kotlin property.
    override fun getFunctionDelegate(): Function<*> = function
}
