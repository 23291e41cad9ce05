package core.functional

/**
 * The type with only one value: the `Unit` object.
 */
public object Unit {
    /**
     * It prints the same text as kotlin.Unit.
     */
    override fun toString() = "kotlin.Unit"
}
