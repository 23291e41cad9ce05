/*
 * A title card whose nullable title is all that toString, and so its value, shows.
 */
package app.home.card

data class HomeTitleItemVO(var title: String?) : HomeItemVO() {

    override fun toString(): String {
        return "HomeTitleItemVO(title=$title)"
    }
}
