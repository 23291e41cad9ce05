package core.functional

/**
 * Represents a triad of values
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Triple exhibits value *semantics*, i.e. two triples are equal if all three their components are equal.
 */
public data class Triple<out A, out B, out C>(
    /** Returns first value of the triple. */
    public val first: A,
    /** Returns second value of the triple. */
    public val second: B,
    /** Returns third value of the triple. */
    public val third: C
) : java.io.Serializable {

    /** Returns string representation of the [Triple] including its [first], [second] and [third] values. */
    public override fun toString(): String = "($first, $second, $third)"
}
