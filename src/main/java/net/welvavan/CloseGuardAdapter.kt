/*
 * Wraps dalvik.system.CloseGuard through reflection so callers can run where that class is absent.
 * create looks up get, open and warnIfOpen once. open asks get for an instance, marks it open
 * under the given closer name and returns it; warnIfOpen takes that instance back later. If lookup
 * or invocation fails, open returns null and warnIfOpen returns false.
 */
package net.welvavan

import java.lang.reflect.Method

/**
 * Reflective access to dalvik.system.CloseGuard; the methods are null when it is not available.
 */
class CloseGuardAdapter(

        private val getMethod: Method?,
        private val openMethod: Method?,
        private val warnIfOpenMethod: Method?) {

    fun open(closer: String): Any? {
        if (getMethod != null) {
            try {
                val closeGuardInstance = getMethod.invoke(null)
                // When built by create, openMethod is set whenever getMethod is, because create
                // clears all three on any failure.
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance

            } catch (ignored: Exception) {
            }

        }
        return null
    }

    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        if (closeGuardInstance != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                return true

            } catch (ignored: Exception) {
            }

        }
        return false
    }

    companion object {

        fun create(): CloseGuardAdapter {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // A partial lookup is thrown away, so the adapter never keeps only some of the
                // methods.
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardAdapter(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
