package us.zoom.android.network.converter

/**
 * Annotation to specify the content type of a request body.
 * The converter factory reads it from the Retrofit method's annotations.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ContentType(
    public val value: String
) {
    public companion object {
        internal const val JSON = "application/json; charset=utf-8"
        internal const val XML = "application/xml; charset=utf-8"
        internal const val FORM_URL_ENCODED = "application/x-www-form-urlencoded; charset=utf-8"
        internal const val PLAIN_TEXT = "text/plain; charset=utf-8"

        /**
         * Find ContentType annotation from an array of annotations
         */
        internal fun find(annotations: Array<out Annotation>): ContentType? {
            return annotations.firstOrNull { it is ContentType } as? ContentType
        }

        /**
         * Get content type value or default
         */
        internal fun valueOrDefault(
            annotations: Array<out Annotation>,
            default: String
        ): String {
            return find(annotations)?.value ?: default
        }
    }
}
