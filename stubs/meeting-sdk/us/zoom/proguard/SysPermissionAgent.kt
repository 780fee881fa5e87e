// Stands in for a missing part of the meeting SDK: asks the meeting's screen for system permissions and hands the answers to its listeners.
package us.zoom.proguard

class SysPermissionAgent(private val requester: (Int) -> Boolean) {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<ActivityResultListener>()

    fun addListener(listener: ActivityResultListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ActivityResultListener) {
        listeners.remove(listener)
    }

    fun requestPermission(requestCode: Int): Boolean = requester(requestCode)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        listeners.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
