package app.home.card

import app.model2.KeyValue

/**
 * The shared base type for home card rows, via KeyValue.
 */
abstract class HomeItemVO : KeyValue {
}
