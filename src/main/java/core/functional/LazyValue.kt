/*
 * Lazy value that runs its initializer at most once across threads, using double-checked locking
 * on a volatile field. The UninitializedValue sentinel marks a value that has not been computed
 * yet.
 */
package core.functional

import java.io.Serializable

class LazyValue<T : Any>(initializer: (() -> T), lock: Any?, mask: Int) : Lazy<T>, Serializable {
    @Volatile
    private var _value: Any? = UninitializedValue
    private var initializer: (() -> T)? = initializer

    /** 使用[synchronized]保证原子操作 */
    private val lock = this

    /**
     * Serialization writes the computed value rather than the initializer, so serializing forces
     * initialization first.
     */
    private fun writeReplace(): Any = InitializedLazy(value)

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override val value: T
        get() {
            // Fast path: once set, the volatile read returns with no lock.
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                return _v1 as T
            }

            return synchronized(lock) {
                // This check is repeated under the lock so that a second thread that was waiting
                // does not run the initializer again.
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    _v2 as T
                } else {
                    val initializerCopy = initializer!!
                    // If the initializer throws, the value stays uninitialized and the initializer
                    // is kept, so the next access tries again.
                    val typedValue = initializerCopy()
                    _value = typedValue
                    // Dropping the initializer releases whatever it captured.
                    initializer = null
                    typedValue
                }
            }
        }

    /**
     * Does not force initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
