package app.part.model

/**
 * A mutable box for one Int, starting at zero.
 */
class IntHolder {
    var value: Int = 0
}
