/*
 * Singleton sentinel that LazyValue compares by identity to mark a value not yet computed.
 */
package core.functional

object UninitializedValue
