package app.home.card

import app.model2.KeyValue

/**
 * The shared base type for home card rows, via KeyValue.
 */
abstract class HomeItemVO : KeyValue {

    /** the card's kind */
    override fun getKey(): String = javaClass.simpleName

    /** the card's content, as its toString prints it */
    override fun getValue(): String = toString()
}
