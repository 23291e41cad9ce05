package app.core.picker.host

/**
 * Where a pick's images go once it ends.
 */
interface ImagePickResult
