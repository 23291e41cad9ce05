/*
 * Holds the serializable ad request parameters. Position and age are seeded from the options, and
 * the other filters are set afterwards.
 */
package app.privoria

import java.io.Serializable

class PrivoRiaParams(options: PrivoRiaOptions) : Serializable {
    var position: String? = options.position

    // 分类ID
    var categoryId: String? = null
    var audioId: String? = null
    var goodsId: String? = null
    var topicId: String? = null
    var packageId: String? = null

    var limit: Int? = null
    var age: Int? = options.age

    /**
     * The options supply only the initial position and age.
     */
    class PrivoRiaOptions {
        var position: String? = null
        var age: Int? = null
    }
}
