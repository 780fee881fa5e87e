package com.garrabex.core.offline

import android.content.Context
import android.util.Log
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import java.io.File
import java.security.GeneralSecurityException

/**
 * Opens files encrypted at rest (AES-256 GCM, keyset wrapped by an Android Keystore master key).
 *
 * When the keyset can no longer be opened (for example the Keystore key was lost), [onReset] is
 * called so the caller drops the files it wrote with the old keyset, the keyset is made again and
 * the file is opened with the new one.
 */
object EncryptedFileFactory {

    private const val KEYSET_PREFS = "riostack_encrypted_file_keyset"

    fun create(context: Context, file: File, onReset: () -> Unit): EncryptedFile =
        try {
            build(context, file)
        } catch (e: GeneralSecurityException) {
            Log.w("EncryptedFileFactory", "keyset unusable, resetting", e)
            onReset()
            context.getSharedPreferences(KEYSET_PREFS, Context.MODE_PRIVATE).edit().clear().commit()
            build(context, file)
        }

    private fun build(context: Context, file: File): EncryptedFile {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedFile.Builder(context, file, masterKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB)
            .setKeysetPrefName(KEYSET_PREFS)
            .build()
    }
}
