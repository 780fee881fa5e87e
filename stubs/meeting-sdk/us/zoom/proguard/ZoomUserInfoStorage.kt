// Stands in for a missing part of the meeting SDK: keeps the last password sign-in's encrypted account and
// password in the SDK's preferences (fingerprint sign-in reads them back).
package us.zoom.proguard

import us.zoom.libtools.storage.PreferenceUtil

class ZoomUserInfoStorage {
    fun saveUserInfo(encryptedAccount: String?, encryptedPassword: String?) {
        PreferenceUtil.saveStringValue(KEY_ACCOUNT, encryptedAccount)
        PreferenceUtil.saveStringValue(KEY_PASSWORD, encryptedPassword)
    }

    fun savedAccount(): String? = PreferenceUtil.readStringValue(KEY_ACCOUNT, null)

    fun savedPassword(): String? = PreferenceUtil.readStringValue(KEY_PASSWORD, null)

    fun clear() = saveUserInfo(null, null)

    companion object {
        private const val KEY_ACCOUNT = "saved_user_account"
        private const val KEY_PASSWORD = "saved_user_password"
        private val instance = ZoomUserInfoStorage()

        @JvmStatic fun getInstance(): ZoomUserInfoStorage? = instance
    }
}
