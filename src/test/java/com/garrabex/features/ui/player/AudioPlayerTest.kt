/*
 * Plays audio content 1003 of course c-101 and checks that a progress row with positive
 * elapsedSeconds reaches the backend for that content and course. ShadowClockedAudioTrack replaces
 * the audio track for the whole class. Each poll advances the main looper's clock by 500 ms, so
 * the timed save can fire.
 */
package com.garrabex.features.ui.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ContentAccess
import testsupport.ShadowClockedAudioTrack
import testsupport.TestBackend

/** Listening to an audio: the served WAV plays and the watched time is saved every 15 s. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowClockedAudioTrack::class])
class AudioPlayerTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store get() = TestBackend.server.store()

    @Test fun savesProgressWhilePlaying() {
        ContentAccess.signInWithCourse(app)
        val intent = Intent(app, AudioPlayerActivity::class.java)
            .putExtra("extra_course_content_id", 1003)
            .putExtra("extra_course_id", "c-101")
            .putExtra("extra_title", "Podcast: how apps run")
        // Only the backend's store is checked afterwards, so the controller is not kept.
        Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup()
        // The player's own thread and the 15 s flush run on the test clock, so the clock moves while waiting.
        TestBackend.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Any row with elapsed time above zero ends the wait; the table is read under the
            // store's lock.
            synchronized(store) { store.table("progress").any { it.asJsonObject["elapsedSeconds"].asDouble > 0 } }
        }
        // The last such row is the one whose content and course are asserted.
        val saved = synchronized(store) { store.table("progress").map { it.asJsonObject }.last { it["elapsedSeconds"].asDouble > 0 } }
        assertEquals(1003, saved["courseContentId"].asInt)
        assertEquals("c-101", saved["courseId"].asString)
    }
}
