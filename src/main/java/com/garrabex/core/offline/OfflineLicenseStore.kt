/*
 * Persists offline licences as one encrypted JSON file per course content id in the app's files
 * directory. saveLicense removes any earlier files for the id, writes the DTO plus the local
 * fields under a timestamped name, and returns that file. getLicense and getAllLicenses list the
 * same files and decrypt them back into StoredLicense. Every read and write goes through
 * EncryptedFileFactory, which is handed a callback that deletes all licence files. Lookups match
 * on the "offline_license_<id>_" name prefix, so the file name, not the JSON content, decides
 * which id a file belongs to.
 */
package com.garrabex.core.offline

import android.content.Context
import androidx.security.crypto.EncryptedFile
import com.garrabex.core.data.model.OfflineLicenseDto
import java.io.File
import org.json.JSONObject

/**
 * Licences offline chiffrées sur disque via [EncryptedFileFactory].
 *
 * Un fichier par contenu offline : `offline_license_<courseContentId>_<epoch>.enc`.
 * Le nom de fichier utilise le `courseContentId` + timestamp.
 */
object OfflineLicenseStore {
    /**
     * Decrypted form of one licence file; its nullable string fields are the ones readLicense
     * turns into null when the JSON value is absent or empty.
     */
    data class StoredLicense(
        val courseContentId: Int,
        val contentId: String,
        val title: String?,
        val courseId: String?,
        val mediaType: String?,
        val licenseId: String,
        val deviceId: String,
        val wrappedKey: String,
        val wrapAlg: String,
        val iv: String,
        val issuedAt: String,
        val expiresAt: String,
        val revalidateBy: String,
        val downloadNumber: Int,
        val downloadLimit: Int,
        val watermarkEnabled: Boolean,
        val watermarkText: String?,
        val signature: String,
        val localMediaPath: String?,
        val isPlaintextContent: Boolean
    ) {
        override fun toString(): String =
            "Stored(courseContentId=$courseContentId, contentId=$contentId, title=$title, courseId=$courseId" +
                ", mediaType=$mediaType, licenseId=$licenseId, deviceId=$deviceId, wrappedKey=$wrappedKey, wrapAlg=" +
                "$wrapAlg, iv=$iv, issuedAt=$issuedAt, expiresAt=$expiresAt, revalidateBy=$revalidateBy" +
                ", downloadNumber=$downloadNumber, downloadLimit=$downloadLimit, watermarkEnabled=$watermarkEnabled, watermarkText=" +
                "$watermarkText, signature=$signature, localMediaPath=$localMediaPath, isPlaintextContent=$isPlaintextContent)"
    }

    /**
     * Removes every file whose name starts with the id prefix; the trailing underscore keeps id 1
     * from matching a file for id 12.
     */
    fun deleteLicenses(context: Context, contentId: Int) {
        val matches = listLicenseFiles(context).filter { it.name.startsWith("offline_license_${contentId}_") }
        matches.forEach { it.delete() }
    }

    fun getLicense(context: Context, contentId: Int): StoredLicense? {
        // Returns null when no file matches the id or when the matching file cannot be decrypted
        // or parsed.
        val file = findLicenseFile(context, contentId) ?: return null
        return readLicense(context, file)
    }

    /**
     * Files that fail to read are dropped, so the list can be shorter than the number of licence
     * files on disk.
     */
    fun getAllLicenses(context: Context): List<StoredLicense> =
        listLicenseFiles(context).mapNotNull { readLicense(context, it) }

    fun saveLicense(
        context: Context,
        dto: OfflineLicenseDto,
        localMediaPath: String?,
        title: String?,
        courseId: String?,
        mediaType: String?,
        isPlaintextContent: Boolean
    ): File {
        // Clearing the old files first means a later findLicenseFile sees the new file rather than
        // an earlier one picked arbitrarily.
        deleteLicensesForContent(context, dto.courseContentId)
        // The millisecond suffix gives each save a fresh name, which matters because EncryptedFile
        // will not open an existing file for writing.
        val file = File(context.filesDir, "offline_license_${dto.courseContentId}_${System.currentTimeMillis()}.enc")
        val encrypted = createEncryptedFile(context, file)
        val json = JSONObject().apply {
            put("courseContentId", dto.courseContentId)
            put("contentId", dto.contentId)
            put("title", title)
            put("courseId", courseId)
            put("mediaType", mediaType)
            put("licenseId", dto.licenseId)
            put("deviceId", dto.deviceId)
            put("wrappedKey", dto.wrappedKey)
            put("wrapAlg", dto.wrapAlg)
            put("iv", dto.iv)
            put("issuedAt", dto.issuedAt)
            put("expiresAt", dto.expiresAt)
            put("revalidateBy", dto.revalidateBy)
            put("downloadNumber", dto.downloadNumber)
            put("downloadLimit", dto.downloadLimit)
            put("watermarkEnabled", dto.isWatermarkEnabled)
            put("watermarkText", dto.watermarkText)
            put("signature", dto.signature)
            put("localMediaPath", localMediaPath)
            put("isPlaintextContent", isPlaintextContent)
        }
        // use closes the stream even if write throws.
        encrypted.openFileOutput().use { output ->
            output.write(json.toString().toByteArray(Charsets.UTF_8))
        }
        return file
    }

    private fun deleteLicensesForContent(context: Context, contentId: Int) {
        val matches = listLicenseFiles(context).filter { it.name.startsWith("offline_license_${contentId}_") }
        matches.forEach { it.delete() }
    }

    /**
     * listFiles gives no order guarantee, so if several files exist for one id, which one is
     * returned is unspecified.
     */
    private fun findLicenseFile(context: Context, contentId: Int): File? =
        listLicenseFiles(context).firstOrNull { it.name.startsWith("offline_license_${contentId}_") }

    /**
     * runCatching turns any failure into null, whether decryption, malformed JSON, or a missing
     * courseContentId that makes getInt throw. JSONObject.put with a null value leaves the key
     * out, and optString then returns "", so the isNull and ifEmpty steps map both absent and
     * empty strings to null.
     */
    private fun readLicense(context: Context, file: File): StoredLicense? = runCatching {
        val encrypted = createEncryptedFile(context, file)
        val text = encrypted.openFileInput().use { it.readBytes().toString(Charsets.UTF_8) }
        val json = JSONObject(text)
        StoredLicense(
            courseContentId = json.getInt("courseContentId"),
            contentId = json.optString("contentId"),
            title = json.optString("title").takeIf { !json.isNull("title") }?.ifEmpty { null },
            courseId = json.optString("courseId").takeIf { !json.isNull("courseId") }?.ifEmpty { null },
            mediaType = json.optString("mediaType").takeIf { !json.isNull("mediaType") }?.ifEmpty { null },
            licenseId = json.optString("licenseId"),
            deviceId = json.optString("deviceId"),
            wrappedKey = json.optString("wrappedKey"),
            wrapAlg = json.optString("wrapAlg"),
            iv = json.optString("iv"),
            issuedAt = json.optString("issuedAt"),
            expiresAt = json.optString("expiresAt"),
            revalidateBy = json.optString("revalidateBy"),
            downloadNumber = json.optInt("downloadNumber"),
            downloadLimit = json.optInt("downloadLimit"),
            watermarkEnabled = json.optBoolean("watermarkEnabled"),
            watermarkText = json.optString("watermarkText").ifEmpty { null },
            signature = json.optString("signature"),
            localMediaPath = json.optString("localMediaPath").takeIf { !json.isNull("localMediaPath") }?.ifEmpty { null },
            isPlaintextContent = json.optBoolean("isPlaintextContent")
        )
    }.getOrNull()

    /**
     * listFiles returns null if the directory cannot be listed, and that case yields an empty
     * list.
     */
    private fun listLicenseFiles(context: Context): List<File> =
        context.filesDir.listFiles { file ->
            file.name.startsWith("offline_license_") && file.name.endsWith(".enc")
        }?.toList() ?: emptyList()

    /**
     * The factory gets a callback that deletes every licence file; when it is invoked is decided
     * inside EncryptedFileFactory.
     */
    private fun createEncryptedFile(context: Context, target: File): EncryptedFile =
        EncryptedFileFactory.create(context, target) { deleteAllLicenseFiles(context) }

    private fun deleteAllLicenseFiles(context: Context) {
        listLicenseFiles(context).forEach { it.delete() }
    }
}
