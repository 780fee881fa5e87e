// Stands in for a missing part of the meeting SDK: the meeting instance's users; no meeting engine, so no user, not even oneself.
package us.zoom.proguard

class ConfInstProvider private constructor() {
    class UserList {
        fun getMyself(): Any? = null
    }

    private val userList = UserList()

    fun getUserList(): UserList = userList

    companion object {
        private val instance = ConfInstProvider()

        @JvmStatic fun getInstance(): ConfInstProvider = instance
    }
}
