/*
 * Compile-time Int constants, so they work where a constant expression is needed, such as when
 * branches or annotations.
 */
package app.core.lib.player

// video qualities (the height of the picture) a video can come in
const val QUALITY_480 = 480
const val QUALITY_720 = 720
const val QUALITY_1080 = 1080
