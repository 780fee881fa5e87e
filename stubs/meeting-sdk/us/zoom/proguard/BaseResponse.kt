// Stands in for a missing part of the meeting SDK: the envelope of a server reply that carries a business code.
package us.zoom.proguard

interface BaseResponse<T> {
    val isSuccess: Boolean
    val code: Int
    val message: String?
    val data: T?
}
