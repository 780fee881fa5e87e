package us.zoom.libtools.utils

/**
 * Represents the [Result] in its progress state
 */
class Progress<T>(val isNeedStartLoading: Boolean) : Result<T>()
