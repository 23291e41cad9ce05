/*
 * Base unchecked exception with no message or cause, open for subclassing.
 */
package core.functional

open class LibraryException : RuntimeException()
