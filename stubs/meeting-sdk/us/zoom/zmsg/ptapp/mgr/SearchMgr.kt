// Stands in for a missing part of the meeting SDK: the messenger engine's contact search (no engine: no request is made).
package us.zoom.zmsg.ptapp.mgr

class SearchMgr {
    // The request id the answer will carry; null when no request went out.
    fun searchContactFromAsync(
        key: String?, types: IntArray, includeBlocked: Boolean, fromServer: Boolean, token: String?, source: String?,
    ): String? = null
}
