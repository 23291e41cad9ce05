/*
 * Adds nullable title and summary fields to the name and label inherited from LoginParams.
 */
package login.mobile.token.pair

class PairRecordExt : LoginParams() {
    var title: String? = null
    var summary: String? = null
}
