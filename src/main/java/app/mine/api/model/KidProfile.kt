/*
 * Plain mutable model of four nullable strings: name, avatar, birthday and gender.
 */
package app.mine.api.model

class KidProfile {
    var name: String? = null
    var avatar: String? = null
    var birthday: String? = null
    var gender: String? = null
}
