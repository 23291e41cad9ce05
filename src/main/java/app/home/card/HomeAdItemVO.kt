/*
 * An ad card holding one id, which its toString, and so its value, prints.
 */
package app.home.card

data class HomeAdItemVO(var adId: String) : HomeItemVO() {

    override fun toString(): String {
        return "HomeAdItemVO(adId=$adId)"
    }
}
