/*
 * Drives the discussion screen of product p-201 against the test backend, which starts once for
 * the class. The test signs in with course access and launches the activity with the product id
 * and title extras. It waits for the list to fill and checks the first comment's author and the
 * author of its reply. It then posts a comment, waits until that text heads the list, and reads
 * the backend's productDiscussions table to check the posting student and that the input was
 * cleared.
 */
package com.garrabex.features.ui.discussion

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ContentAccess
import testsupport.TestBackend

/** A product's discussion: the seeded comment with its reply, then a new comment posted. */
@RunWith(RobolectricTestRunner::class)
class DiscussionTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the running server's store; reads of its tables below lock on
     * it.
     */
    private val store get() = TestBackend.server.store()

    /**
     * Only rows the RecyclerView has already laid out (0 until childCount) are read, in layout
     * order, so a comment that is not yet bound is absent.
     */
    private fun RecyclerView.comments(): List<String> =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.commentText).text.toString() }

    @Test fun listsAndPostsComments() {
        ContentAccess.signInWithCourse(app)
        val intent = Intent(app, DiscussionActivity::class.java)
            .putExtra("extra_product_id", "p-201")
            .putExtra("extra_title", "Welcome and setup")
        val activity = Robolectric.buildActivity(DiscussionActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.discussionList)
        TestBackend.waitUntil { list.childCount > 0 }
        val first = list.getChildAt(0)
        assertEquals("Meera Nair", first.findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals("Asha Rao", first.findViewById<TextView>(R.id.replyAuthor).text.toString())

        activity.findViewById<EditText>(R.id.commentInput).setText("Is the quiz timed?")
        activity.findViewById<Button>(R.id.postButton).performClick()
        // The new comment is expected at position 0, so the list puts the newest comment first.
        TestBackend.waitUntil { list.comments().firstOrNull() == "Is the quiz timed?" }
        // last() takes the row at the end of the table, where the post is expected to be appended.
        val posted = synchronized(store) { store.table("productDiscussions").map { it.asJsonObject }.last() }
        assertEquals("u-1001", posted["studentId"].asString)
        assertEquals("", activity.findViewById<EditText>(R.id.commentInput).text.toString())
    }
}
