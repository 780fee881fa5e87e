/*
 * Stores one user's enrolled photo, encrypted through EncryptedFileFactory under
 * filesDir/proctoring, beside a plain-text file naming the owning user. Loading checks that owner
 * against the requested id. A mismatch or a missing owner clears both files and returns null.
 * Saving writes the owner first, then replaces the photo.
 */
package com.garrabex.core.proctoring

import android.content.Context
import android.util.Log
import com.garrabex.core.offline.EncryptedFileFactory
import java.io.File

/**
 * Locally caches the enrolled photo (encrypted at rest) together with a plain-text owner
 * file. Both are wiped together when the cached owner doesn't match the requested user.
 */
object EnrolledPhotoCache {

    private fun getPhotoDir(context: Context) = File(context.filesDir, "proctoring").apply { mkdirs() }
    private fun photoFile(dir: File) = File(dir, "enrolled_photo.enc")
    private fun ownerFile(dir: File) = File(dir, "enrolled_owner.txt")

    fun loadPhotoForUser(context: Context, userId: String): ByteArray? {
        val dir = getPhotoDir(context)
        val owner = runCatching { ownerFile(dir).readText().trim() }.getOrNull()
        // A missing or unreadable owner file yields null, which also fails this check, so the
        // clear runs even when nothing was cached; only a non-null owner is logged.
        if (owner != userId) {
            if (owner != null) Log.d("EnrolledPhotoCache", "owner mismatch ($owner != $userId), discarding")
            clearEnrollment(context)
            return null
        }

        val file = photoFile(dir)
        if (!file.exists()) return null

        // Read errors are logged and turned into a null result rather than thrown to the caller.
        return runCatching {
            EncryptedFileFactory.create(context, file) { clearEnrollment(context) }
                .openFileInput()
                .use { it.readBytes() }
        }.onFailure { e ->
            Log.w("EnrolledPhotoCache", "read failed", e)
        }.getOrNull()
    }

    fun savePhoto(context: Context, userId: String, photoBytes: ByteArray) {
        val dir = getPhotoDir(context)
        ownerFile(dir).writeText(userId)
        val file = photoFile(dir)
        if (file.exists()) file.delete()

        EncryptedFileFactory.create(context, file) { clearEnrollment(context) }
            .openFileOutput()
            .use { it.write(photoBytes) }
    }

    /**
     * Each delete is wrapped on its own, so a failure on the photo still lets the owner file be
     * removed.
     */
    fun clearEnrollment(context: Context) {
        val dir = getPhotoDir(context)
        runCatching { photoFile(dir).delete() }
        runCatching { ownerFile(dir).delete() }
    }
}
