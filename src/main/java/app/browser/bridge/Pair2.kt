/*
 * Holds two mutable Int values, both starting at zero.
 */
package app.browser.bridge

class Pair2 {
    var first: Int = 0
    var second: Int = 0
}
