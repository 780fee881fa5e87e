/*
 * Reads a whole RSPF container into memory, checks its magic text and decrypts the payload with
 * AES-CBC and PKCS#5 padding using the given key.
 */
package com.garrabex.core.offline

import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object RspfDecryptor {

    fun decryptRspf(rpdfFile: File, aesKey: ByteArray): ByteArray {
        val data = rpdfFile.readBytes()
        // More than 21 bytes ensures at least one ciphertext byte follows the header.
        require(data.size > 21) { "RSPF file too short" }

        val magic = String(data, 0, 4, Charsets.UTF_8)
        require(magic == "RSPF") { "Not an RSPF container (magic=$magic)" }

        // Layout: 4-byte magic, 1 byte, 16-byte IV, then the ciphertext.
        val iv = data.copyOfRange(5, 21)
        val encryptedData = data.copyOfRange(21, data.size)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKey = SecretKeySpec(aesKey, "AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))

        // doFinal throws when the padding does not check out, rather than returning data.
        return cipher.doFinal(encryptedData)
    }
}
