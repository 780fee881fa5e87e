// Stands in for a missing part of the meeting SDK: marks a member that fixes the scope of a list's data loading.
package us.zoom.feature.mmchat.uicomm.list.data

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
annotation class DataScopeGuard
