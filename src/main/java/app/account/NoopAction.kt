/*
 * Shared no-argument action whose invoke does nothing, for any () -> Unit slot.
 */
package app.account

object NoopAction : () -> Unit {
    override fun invoke() {
    }
}
