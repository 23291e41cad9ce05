/*
 * Holds a nullable, mutable input that is set from the constructor.
 */
package app.task

abstract class PayTask2<Input, Output>(
    input: Input?
) {
    var input: Input? = input
}
