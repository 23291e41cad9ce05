/*
 * A no-op () -> Unit, passed where a completion action is required.
 */
package app.part.callback

object UnitAction : () -> Unit {
    override fun invoke() {
    }
}
