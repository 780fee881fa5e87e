// Stands in for a missing part of the meeting SDK: the account service's answer to which sign-in types an account has.
package us.zoom.proguard

interface LoginTypesListener {
    fun onCheckLoginTypesDone(result: Int, supportLoginType: Int, defaultLoginType: Int, link: String?)
}
