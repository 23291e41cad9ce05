/*
 * Builds and sends ad analytics events through TraceBuilder. trackClick and trackShow put the same
 * fields in the same order and differ only in the first string they give the builder. Position,
 * index and ad id are passed to the builder on every call, while the six optional ids are added
 * only when non-empty. Each call sends one event at once.
 */
package app.ad.track

import android.content.Context
import app.trace.api.TraceBuilder

object AdTracker {
    fun trackClick(
        context: Context,
        position: String?,
        index: Int?,
        adId: String?,
        ruleId: String?,
        audioId: String?,
        pkgId: String?,
        topicId: String?,
        categoryId: String?,
        goodId: String?
    ) {
        // "click" is the only builder argument that differs from trackShow's.
        TraceBuilder(context, "click", "1", null).apply {
            putString("event_type", "ad")
            putString("position", position)
            // Callers in this code pass a 1-based index: the banner sends its position plus one,
            // and the welcome view sends 1.
            putInt("index", index)
            putString("ad_id", adId)
            // Null and empty values both leave the key out, so a ruleId of "" adds no rule_id.
            if (!ruleId.isNullOrEmpty()) putString("rule_id", ruleId)
            if (!audioId.isNullOrEmpty()) putString("audio_id", audioId)
            if (!pkgId.isNullOrEmpty()) putString("pkg_id", pkgId)
            if (!topicId.isNullOrEmpty()) putString("topic_id", topicId)
            if (!categoryId.isNullOrEmpty()) putString("category_id", categoryId)
            if (!goodId.isNullOrEmpty()) putString("good_id", goodId)
            send()
        }
    }

    fun trackShow(
        context: Context,
        position: String?,
        index: Int?,
        adId: String?,
        ruleId: String?,
        audioId: String?,
        pkgId: String?,
        topicId: String?,
        categoryId: String?,
        goodId: String?
    ) {
        // Mirrors trackClick field for field, so a key added to one method belongs in the other
        // too.
        TraceBuilder(context, "show", "1", null).apply {
            putString("event_type", "ad")
            putString("position", position)
            putInt("index", index)
            putString("ad_id", adId)
            if (!ruleId.isNullOrEmpty()) putString("rule_id", ruleId)
            if (!audioId.isNullOrEmpty()) putString("audio_id", audioId)
            if (!pkgId.isNullOrEmpty()) putString("pkg_id", pkgId)
            if (!topicId.isNullOrEmpty()) putString("topic_id", topicId)
            if (!categoryId.isNullOrEmpty()) putString("category_id", categoryId)
            if (!goodId.isNullOrEmpty()) putString("good_id", goodId)
            send()
        }
    }
}
