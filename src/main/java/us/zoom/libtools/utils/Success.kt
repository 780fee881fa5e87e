package us.zoom.libtools.utils

/**
 * Represents the [Result] in its success state
 * @property value the data carried with [Result]
 * @property retryCount the number of retries
 */
class Success<T>(val value: T?) : Result<T>() {
    /**
     * This starts at 0 and is mutable after creation; only dispatchEvent forwards it.
     */
    var retryCount: Int = 0
}
