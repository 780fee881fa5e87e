// Stands in for a missing part of the meeting SDK: encrypts saved sign-in values with AES-GCM under a key made
// from the given key text; the result is Base64 text with the nonce first.
package us.zoom.proguard

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionUtils {
    private const val NONCE = 12

    private fun key(keyText: String) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray()), "AES")

    @JvmStatic fun encryptString(context: Context, value: String?, keyText: String): String? =
        value?.let { encryptString(context, it.toByteArray(), keyText) }

    @JvmStatic fun encryptString(context: Context, value: ByteArray, keyText: String): String? {
        if (value.isEmpty()) return null
        val nonce = ByteArray(NONCE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(keyText), GCMParameterSpec(128, nonce))
        return Base64.encodeToString(nonce + cipher.doFinal(value), Base64.NO_WRAP)
    }

    // Empty when the text was not made by encryptString under the same key.
    @JvmStatic fun decryptString(context: Context, value: String?, keyText: String): String = try {
        val bytes = Base64.decode(value ?: return "", Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(keyText), GCMParameterSpec(128, bytes, 0, NONCE))
        String(cipher.doFinal(bytes, NONCE, bytes.size - NONCE))
    } catch (e: Exception) {
        ""
    }
}
