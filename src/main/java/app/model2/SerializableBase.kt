/*
 * Gives subclasses java.io.Serializable support through one open, empty base class.
 */
package app.model2

import java.io.Serializable

open class SerializableBase : Serializable
