// Stands in for a missing part of the meeting SDK: the user's policy store, kept in memory by policy id.
package com.belrozo.videobox.util

class ZMPolicyDataHelper private constructor() {

    class BooleanQueryResult(private val success: Boolean, private val mandatory: Boolean, private val result: Boolean) {
        fun isSuccess() = success
        fun isMandatory() = mandatory
        fun getResult() = result
    }

    private val values = mutableMapOf<Int, Boolean>()

    // A policy never written reads as off; no administrator locks any here.
    fun queryBooleanPolicy(id: Int): BooleanQueryResult? = BooleanQueryResult(true, false, values[id] ?: false)

    fun setBooleanPolicy(id: Int, value: Boolean): Boolean {
        values[id] = value
        return true
    }

    // An integer policy; one never written is not found (isSuccess false, result 0).
    class IntQueryResult(val isSuccess: Boolean, val result: Int)

    private val intValues = mutableMapOf<Int, Int>()

    fun queryIntPolicy(id: Int): IntQueryResult = intValues[id]?.let { IntQueryResult(true, it) } ?: IntQueryResult(false, 0)

    fun setIntPolicy(id: Int, value: Int): Boolean {
        intValues[id] = value
        return true
    }

    companion object {
        private val instance = ZMPolicyDataHelper()

        @JvmStatic fun getInstance() = instance
    }
}
