// Stands in for a missing part of the meeting SDK: the signed-in account of the engine, which is absent here.
package us.zoom.proguard

class AccountHolder private constructor() {
    class Navigation {
        // The engine decides which links it handles itself; without it no link is one of them.
        fun isCheckIfZoomInternalNavigateURLAction(type: Int, url: String?): Boolean = false
    }

    val navigation = Navigation()

    // The signed-in account; without the engine nobody is signed in, so it holds no values.
    class Account {
        val digitalSignageZak: String? = null

        // The engine's links for this account (sign-up, password reset, ...); without the engine there are none.
        fun getURLByType(type: Int): String? = null
    }

    private val account = Account()

    fun getCurrentAccount(): Account = account

    fun getAccount(): Account = account

    // The engine's app object; absent here.
    val app: Account? = null

    // Whether the process runs a meeting; without the engine it runs none.
    fun isConf(): Boolean = false

    companion object {
        private val instance = AccountHolder()

        @JvmStatic fun getInstance(): AccountHolder = instance
    }
}
