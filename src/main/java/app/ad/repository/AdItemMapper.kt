/*
 * Converts a nullable list of stored ad rows into display ad items, one item per row in the same
 * order, copying the ad id, rule id, image and click target.
 */
package app.ad.repository

import androidx.arch.core.util.Function
import app.ad.model.AdItem
import app.ad.entity.AdEntity

internal object AdItemMapper : Function<List<AdEntity>?, List<AdItem>?> {
    override fun apply(input: List<AdEntity>?): List<AdItem>? {
        // A null input gives null rather than an empty list, so callers can tell "no data" from
        // "no ads".
        if (input == null) return null
        val ret: MutableList<AdItem> = mutableListOf()
        input.forEach {
            ret.add(
                AdItem().apply {
                    this.id = it.advId
                    this.ruleId = it.ruleId
                    this.imageUrl = it.image
                    this.clickUrl = it.path
                }
            )
        }
        return ret
    }
}
