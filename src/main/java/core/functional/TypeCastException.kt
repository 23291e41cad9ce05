/*
 * ClassCastException subtype that carries a message and can be subclassed.
 */
package core.functional

open class TypeCastException(
    message: String?
) : ClassCastException(message)
