// Stands in for a missing part of the meeting SDK: a marker annotation that the present files put on methods.
package F7

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class a_2
