/*
 * Marker annotation for classes, kept at runtime so reflection can read it.
 */
package core.functional

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TypeMarker
