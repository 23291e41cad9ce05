/*
 * Mutable wrapper whose single nullable string field starts as null.
 */
package app.mine.api.model

/**
 * 使用一个类包裹value
 */
class KidValueHolder {
    var value: String? = null
}
