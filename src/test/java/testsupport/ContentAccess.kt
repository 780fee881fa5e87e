/*
 * Prepares a content test: stores a fixed device id, signs in as the test student, registers that
 * device with the backend, then makes sure the student has an active access to a course in the
 * test server's store. An existing access row for the student and course is turned active;
 * otherwise a new one is added. The row returned is the one held in the store's table, so a test
 * that changes it changes the store.
 */
package testsupport

import android.content.Context
import com.garrabex.core.remote.DeviceRegistrar
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking

/** The student signed in on one registered device, with an activated access to a course. */
object ContentAccess {
    /** The one device the content tests play on. */
    const val DEVICE = "auth-test-device"

    fun signInWithCourse(context: Context, courseId: String = "c-101", productId: String = "p-201"): JsonObject {
        // commit() writes the id at once, so it is saved before the device is registered below.
        context.getSharedPreferences("riostack_device", 0).edit().putString("device_id", DEVICE).commit()
        TestBackend.signInAsStudent()
        // runBlocking waits for registration to finish before the store is read.
        runBlocking { DeviceRegistrar.registerDevice(context) }
        val store = TestBackend.server.store()
        // The table is read and changed under the store's lock.
        return synchronized(store) {
            // The first row for this student and course is reused and only its status is set; its
            // product and other fields stay as they were.
            store.table("courseAccesses").map { it.asJsonObject }
                .firstOrNull { it["userId"].asString == "u-1001" && it["courseId"].asString == courseId }
                ?.also { it.addProperty("status", "Active") }
                ?: JsonObject().also { a ->
                    a.addProperty("id", store.nextId("courseAccesses", "id"))
                    a.addProperty("userId", "u-1001")
                    a.addProperty("courseId", courseId)
                    a.addProperty("productId", productId)
                    a.addProperty("status", "Active")
                    a.addProperty("activatedAt", "2025-01-20T10:00:00Z")
                    a.addProperty("isLifetime", true)
                    a.addProperty("deviceLimit", 2)
                    a.addProperty("deviceLockingType", "None")
                    a.addProperty("downloadEnabled", true)
                    store.table("courseAccesses").add(a)
                }
        }
    }
}
