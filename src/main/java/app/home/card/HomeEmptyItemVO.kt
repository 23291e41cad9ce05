/*
 * A card with no fields, so its value is Object's default toString.
 */
package app.home.card

class HomeEmptyItemVO : HomeItemVO()
