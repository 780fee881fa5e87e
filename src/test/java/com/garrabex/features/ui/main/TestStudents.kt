package com.garrabex.features.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrabex.app.R
import com.google.gson.JsonObject
import server.Store
import testsupport.TestBackend

/** A student of the test's own (the seeded ones are shared by every test class), signed in through the app's client. */
fun newSignedInStudent(email: String, password: String = "Student@123"): JsonObject {
    val store: Store = TestBackend.server.store()
    val user = synchronized(store) {
        store.findUserByIdentifier(email) ?: JsonObject().also {
            it.addProperty("id", "u-" + email.substringBefore('@'))
            it.addProperty("fullName", "Test " + email.substringBefore('@').replaceFirstChar { c -> c.uppercase() })
            it.addProperty("email", email)
            it.addProperty("emailConfirmed", true)
            it.addProperty("phoneNumberConfirmed", true)
            store.table("users").add(it)
        }
    }
    user.addProperty("passwordHash", store.hashPassword(password))
    TestBackend.signInAsStudent(email, password)
    return user
}

/** A course access row of the student, as the shop or an admin would create it. */
fun grantAccess(student: JsonObject, courseId: String, status: String = "Active", extra: JsonObject.() -> Unit = {}): JsonObject {
    val store = TestBackend.server.store()
    return JsonObject().apply {
        addProperty("id", store.nextId("courseAccesses", "id"))
        addProperty("userId", student["id"].asString)
        addProperty("courseId", courseId)
        addProperty("status", status)
        if (status == "Active") addProperty("activatedAt", Store.now())
        addProperty("validityDays", 365)
        extra()
        store.table("courseAccesses").add(this)
    }
}

/** A saved progress record, as the players send it. */
fun saveProgress(student: JsonObject, contentId: Int, courseId: String, at: Double, length: Double, watched: Double) {
    TestBackend.server.store().table("progress").add(JsonObject().apply {
        addProperty("userId", student["id"].asString)
        addProperty("courseContentId", contentId)
        addProperty("courseId", courseId)
        addProperty("currentTime", at)
        addProperty("duration", length)
        addProperty("elapsedSeconds", watched)
        addProperty("savedAt", Store.now())
    })
}

/** The My courses card of the course, laid out by the list, once the list shows it. */
fun MainActivity.courseCard(title: String): View {
    val list = findViewById<RecyclerView>(R.id.myCoursesRecyclerView)
    var found: View? = null
    TestBackend.waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        found = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title).text == title }
        found != null
    }
    return found!!
}
