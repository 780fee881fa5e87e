// Stands in for a missing part of the meeting SDK: a list row that a list differ compares with its new version.
package us.zoom.proguard

interface DiffableItem {
    fun areItemsTheSame(other: DiffableItem): Boolean

    fun areContentsTheSame(other: DiffableItem): Boolean

    // What changed, handed to the adapter as the change payload.
    fun getChangePayload(other: DiffableItem): Any?
}
