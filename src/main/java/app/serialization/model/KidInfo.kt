/*
 * Mutable holder of a name, code, title and summary, exposed as plain Java fields.
 */
package app.serialization.model

open class KidInfo {

    @JvmField
    var name: String? = null

    @JvmField
    var code: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var summary: String? = null

}
