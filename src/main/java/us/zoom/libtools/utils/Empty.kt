package us.zoom.libtools.utils

/**
 * Represents the [Result] in its empty data state
 */
class Empty<T> : Result<T>()
