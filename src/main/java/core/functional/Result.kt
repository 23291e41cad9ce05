/*
 * Serializable holder whose value is either a plain success value or a Failure wrapping a
 * Throwable. Equality, hashing and text all go through the wrapped value.
 */
package core.functional

import app.util.MessageUtils
import java.io.Serializable

class Result<out T> : Serializable {

    private var value: Any? = null

    override fun equals(other: Any?): Boolean =
        other is Result<*> && value == other.value

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String {
        // A Failure prints its own text, and any other value prints as Success(value).
        return if (value  is Failure) value.toString() else "Success($value)"
    }

    /**
     * Marks the failure case; two failures are equal when their exceptions are equal.
     */
    class Failure(
        @JvmField
        val exception: Throwable?
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception!!.hashCode()
        override fun toString(): String = MessageUtils.newBuilderFrom("Failure(").append(exception).append(')').toString()
    }

    companion object {

        @JvmStatic
        fun getException(value: Any?): Throwable? {
            // Gives the exception of a Failure; any other value, including null, gives null.
            return if (value is Failure) value.exception else null
        }
    }
}
