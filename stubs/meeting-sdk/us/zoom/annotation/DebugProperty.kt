// Stands in for a missing part of the meeting SDK: marks a member that its debug tools may override by name.
package us.zoom.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class DebugProperty(val value: String)
