/*
 * Holds a value supplied at construction, so it always reports itself initialized and prints as
 * that value.
 */
package core.functional

import java.io.Serializable

/** A lazy value that is already computed: what LazyValue is serialized as. */
class InitializedLazy<T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
