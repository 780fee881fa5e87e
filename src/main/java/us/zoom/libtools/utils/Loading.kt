package us.zoom.libtools.utils

/**
 * Represents a [Result] in its loading state
 */
class Loading<T> : Result<T>()
