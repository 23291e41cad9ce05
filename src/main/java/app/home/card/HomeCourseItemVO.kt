/*
 * A course card with seven nullable text fields. Its toString lists each field by name, and
 * HomeItemVO returns that text as the card's value.
 */
package app.home.card

data class HomeCourseItemVO(
    var cosId: String?,
    var title: String?,
    var cover: String?,
    var price: String?,
    var original_price: String?,
    var desc: String?,
    var action: String?
) : HomeItemVO() {

    override fun toString(): String {
        return "HomeCourseItemVO(cosId=$cosId, title=$title, cover=$cover, price=$price, original_price=$original_price, desc=$desc, action=$action)"
    }
}
