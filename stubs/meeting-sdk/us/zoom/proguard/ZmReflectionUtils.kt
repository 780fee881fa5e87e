// Stands in for a missing part of the meeting SDK: reflection helpers.
package us.zoom.proguard

object ZmReflectionUtils {
    // A new instance through the no-argument constructor; null when the class has none or it throws.
    @JvmStatic fun newInstance(clazz: Class<*>): Any? = try {
        clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: Exception) {
        ZmLog.e("ZmReflectionUtils", "newInstance of %s failed: %s", clazz.name, e)
        null
    }
}
