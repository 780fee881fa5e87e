// Stands in for a missing part of the meeting SDK: the credentials a fingerprint sign-in uses, which are the ones
// the last password sign-in saved (ZoomUserInfoStorage).
package us.zoom.proguard

class FingerprintCredentials private constructor(private val storage: ZoomUserInfoStorage) {
    val encryptedAccount: String?
        get() = storage.savedAccount()

    val encryptedPassword: String?
        get() = storage.savedPassword()

    fun hasCredentials(): Boolean = !encryptedAccount.isNullOrEmpty() && !encryptedPassword.isNullOrEmpty()

    fun removeCredentials(encryptedAccount: String?, encryptedPassword: String?) {
        if (encryptedAccount == this.encryptedAccount && encryptedPassword == this.encryptedPassword) storage.clear()
    }

    companion object {
        @JvmStatic fun getInstance(): FingerprintCredentials? = ZoomUserInfoStorage.getInstance()?.let { FingerprintCredentials(it) }
    }
}
