package us.zoom.android.network.converter

/**
 * Annotation to specify the request body format.
 * The converter factory reads it from the Retrofit method's annotations
 * when no [ContentType] is present.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RequestFormat(
    public val format: Format
) {
    public enum class Format {
        JSON,
        XML,
        FORM_URL_ENCODED,
        PLAIN_TEXT,
        CUSTOM
    }

    public companion object {
        internal fun find(annotations: Array<out Annotation>): RequestFormat? {
            return annotations.firstOrNull { it is RequestFormat } as? RequestFormat
        }
    }
}
