/*
 * Checks that the storage view model measures and clears the files under the cache directory while
 * leaving database files alone. It sets up a 300-byte image in a subfolder and a 50-byte chat.db
 * at the cache root. It then waits through TestBackend until the posted results arrive.
 */
package com.belrozo.videobox.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingManageStorageViewModelTest {

    @Test
    fun cacheSizeAndClearingLeaveDatabasesAlone() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        val picture = File(dir, "a.png").apply { writeBytes(ByteArray(300)) }
        val database = File(context.cacheDir, "chat.db").apply { writeBytes(ByteArray(50)) }
        val model = SettingManageStorageViewModel()
        val states = mutableListOf<SettingManageStorageViewModel.ClearingType>()
        model.clearingState.observeForever { states.add(it) }

        // The folder is read and cleared on the IO dispatcher; the main looper runs until each result is posted.
        model.loadCache(context)
        TestBackend.waitUntil { model.hasCache.value != null }
        // Only the 300-byte picture counts toward the size; the 50-byte database is left out.
        assertEquals(300L, model.cacheSize.value)
        assertEquals(true, model.hasCache.value)

        model.clearCache(context)
        // Each poll advances the main looper by a second, so posted state changes reach the
        // observer. Two states mark the start and end of clearing.
        TestBackend.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); states.size == 2 }
        assertFalse(picture.exists())
        // Files are removed but the folder holding them stays.
        assertTrue(dir.exists())
        assertTrue(database.exists())
        assertEquals(listOf(SettingManageStorageViewModel.ClearingType.CLEARING_CACHE, SettingManageStorageViewModel.ClearingType.DONE_CACHE), states)
    }
}
