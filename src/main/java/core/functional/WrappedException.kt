/*
 * Unchecked exception built only from a message, with no cause attached.
 */
package core.functional

class WrappedException(
    message: String?,
) : RuntimeException(message)
