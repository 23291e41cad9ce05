/*
 * A footer card holding one nullable id, which toString, and so its value, prints.
 */
package app.home.card

data class HomeFooterItemVO(val id: String?) : HomeItemVO() {

    override fun toString(): String {
        return "HomeFooterItemVO(id=$id)"
    }
}
