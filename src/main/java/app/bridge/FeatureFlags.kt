/*
 * Holds one process-wide mutable switch, false until some code sets it.
 */
package app.bridge

object FeatureFlags {

    var enabled: Boolean = false

}
