/*
 * Open base with two nullable, mutable strings; subclasses such as PairRecordExt inherit both.
 */
package login.mobile.token.pair

open class LoginParams {
    var name: String? = null
    var label: String? = null
}
