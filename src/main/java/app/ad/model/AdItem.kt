/*
 * Holds one ad's ids and its image and click URLs for the banner and welcome views.
 */
package app.ad.model

// 广告数据
class AdItem {
    var id: String? = null // AD ID
    var ruleId: String? = null
    var imageUrl: String? = null
    var clickUrl: String? = null
}
