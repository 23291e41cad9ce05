/*
 * Holds app-wide link settings; scheme prefixes every deep link LinkClickHandler builds.
 */
package app.link

object LinkConfig {
  var scheme: String? = null
  var host: String? = null
}
