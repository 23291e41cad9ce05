/*
 * Holds the mutable default scheme name in an app-wide singleton.
 */
package app.browser.dialog

object BrowserDefaults {
    var scheme: String = "ilisten"
}
