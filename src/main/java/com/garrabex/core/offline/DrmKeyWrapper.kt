package com.garrabex.core.offline

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Keeps an RSA key pair in the Android Keystore for offline DRM keys.
 * - Generates the RSA key pair in the Android Keystore
 * - Exposes the public key as PEM (X.509)
 * - Unwraps keys encrypted with RSA-OAEP SHA-256
 */
object DrmKeyWrapper {

    private const val KEY_ALIAS = "riostack_offline_drm_key"
    private val keyStoreLazy = lazy {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    private val keyStore: KeyStore get() = keyStoreLazy.value

    private fun mgf1(seed: ByteArray, maskLen: Int, hash: MessageDigest): ByteArray {
        val hLen = hash.digestLength
        val blocks = (maskLen + hLen - 1) / hLen
        val result = ByteArray(blocks * hLen)
        var offset = 0
        for (i in 0 until blocks) {
            hash.reset()
            hash.update(seed)
            hash.update(
                byteArrayOf(
                    (i ushr 24).toByte(),
                    (i ushr 16).toByte(),
                    (i ushr 8).toByte(),
                    i.toByte(),
                )
            )
            val block = hash.digest()
            System.arraycopy(block, 0, result, offset, block.size)
            offset += block.size
        }
        return result.copyOf(maskLen)
    }

    fun ensureKeyPair() {
        if (keyStore.containsAlias(KEY_ALIAS)) return
        val generator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore"
        )
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(2048)
            .setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_RSA_OAEP,
                KeyProperties.ENCRYPTION_PADDING_NONE
            )
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(false)
            .build()
        generator.initialize(spec)
        generator.generateKeyPair()
    }

    /**
     * Decodes a raw RSA-OAEP (SHA-256, MGF1-SHA256) decryption output by hand,
     * without an OAEP padding cipher.
     *
     * Format: 0x00 || maskedSeed(hLen) || maskedDB, with hLen = 32 for SHA-256.
     */
    fun oaepDecode(rawDecrypted: ByteArray, modulusBytes: Int): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        val hLen = digest.digestLength
        if (modulusBytes < 2 * hLen + 2) {
            throw IllegalStateException("RSA modulus too small for OAEP-SHA256")
        }
        // Left-pad the raw output to the full modulus length.
        val em = ByteArray(modulusBytes).also { buffer ->
            System.arraycopy(
                rawDecrypted,
                0,
                buffer,
                modulusBytes - rawDecrypted.size,
                rawDecrypted.size,
            )
        }
        val leadingByte = em[0]
        val maskedSeed = em.copyOfRange(1, 1 + hLen)
        val maskedDB = em.copyOfRange(1 + hLen, em.size)
        val seedMask = mgf1(maskedDB, hLen, digest)
        val seed = ByteArray(hLen) { i -> (maskedSeed[i].toInt() xor seedMask[i].toInt()).toByte() }
        val dbMask = mgf1(seed, em.size - hLen - 1, digest)
        val db = ByteArray(em.size - hLen - 1) { i -> (maskedDB[i].toInt() xor dbMask[i].toInt()).toByte() }
        val expectedLabelHash = digest.digest(ByteArray(0))
        val labelHash = db.copyOfRange(0, hLen)
        // Check the leading 0x00 byte, the hash of the empty label and the 0x01 separator
        // in constant time, and report every failure the same way.
        var bad = leadingByte.toInt() and 0xff
        if (!MessageDigest.isEqual(expectedLabelHash, labelHash)) bad = bad or 1
        var lookingForOne = 1
        var separatorIndex = 0
        for (j in hLen until db.size) {
            val b = db[j].toInt() and 0xff
            val isZero = ((b - 1) ushr 31) and 1
            val isOne = (((b xor 1) - 1) ushr 31) and 1
            separatorIndex += j * (lookingForOne and isOne)
            bad = bad or (lookingForOne and (1 - isZero) and (1 - isOne))
            lookingForOne = lookingForOne and (1 - isOne)
        }
        bad = bad or lookingForOne
        if (bad != 0) {
            throw IllegalStateException("OAEP decode failed")
        }
        return db.copyOfRange(separatorIndex + 1, db.size)
    }

    fun getPublicKeyPem(): String {
        ensureKeyPair()
        val cert = keyStore.getCertificate(KEY_ALIAS)
        val b64 = Base64.encodeToString(cert.publicKey.encoded, Base64.NO_WRAP)
        val wrapped = b64.chunked(64).joinToString("\n")
        return "-----BEGIN PUBLIC KEY-----\n$wrapped\n-----END PUBLIC KEY-----\n"
    }


    /**
     * Unwraps an RSA-OAEP SHA-256 (MGF1-SHA256) encrypted DRM key. It first decrypts with the
     * raw RSA primitive and decodes OAEP by hand; if the raw primitive is unavailable, it uses
     * the provider's OAEPPadding cipher.
     */
    fun unwrapKey(wrappedKeyBase64: String): ByteArray {
        ensureKeyPair()
        val privateKey = keyStore.getKey(KEY_ALIAS, null) as PrivateKey
        val wrapped = Base64.decode(wrappedKeyBase64, Base64.DEFAULT)

        // (a) Raw (no padding) RSA primitive + manual OAEP decode.
        // (b) Fallback when the raw primitive is unavailable: the provider's OAEP padding
        //     with SHA-256 and MGF1-SHA256.
        val rawDecrypted = runCatching {
            Cipher.getInstance("RSA/ECB/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, privateKey)
            }.doFinal(wrapped)
        }.getOrNull()
        if (rawDecrypted != null) {
            return oaepDecode(rawDecrypted, wrapped.size)
        }
        return Cipher.getInstance("RSA/ECB/OAEPPadding").apply {
            init(
                Cipher.DECRYPT_MODE, privateKey,
                OAEPParameterSpec(
                    "SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT
                )
            )
        }.doFinal(wrapped)
    }
}
