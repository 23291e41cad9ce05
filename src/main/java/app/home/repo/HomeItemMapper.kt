/*
 * Turns a home page result into display items. Each entry's JSON is parsed into a string map, and
 * the entry's type then picks a title item or a course item. Entries with an unknown type, or
 * without the keys that type requires, are dropped, so the output keeps the input order minus
 * those entries.
 */
package app.home.repo

import app.cache.JsonUtils
import app.home.card.HomeCourseItemVO
import app.home.card.HomeItemVO
import app.home.card.HomeTitleItemVO
import app.network.result.bean.HomePageResult

/**
 * 首页转换器
 */
object HomeItemMapper : ((HomePageResult?, Map<String, String>) -> List<HomeItemVO>) {
    override fun invoke(data: HomePageResult?, headers: Map<String, String>): List<HomeItemVO> {
        val items: MutableList<HomeItemVO> = ArrayList()
        data?.list?.let {
            for (item in  it) {
                var map :HashMap<String, String>?
                map = JsonUtils.fromJsonSafe(item?.json ?: "{}", HashMapTypeToken().getType())

                val obj: HomeItemVO? = when(item?.type) {
                    "header" -> {
                        val title = map?.get("title")
                        if (map != null && title != null) HomeTitleItemVO(title) else null
                    }
                    "course" -> {
                        val courseId = map?.get("course_id")
                        val title = map?.get("title")
                        // Course id and title are required; cover defaults to an empty string,
                        // while price, original price, description and URL may stay null.
                        if (map != null && courseId != null && title != null) {
                            val cover = map["course_img_url"] ?: ""
                            val price = map["price"]
                            val priceOrigin = map["original_price"]
                            val subTitle = map["desc"]
                            val url = map["action_url"]
                            HomeCourseItemVO(courseId, title, cover, price, priceOrigin, subTitle, url)
                        } else null
                    }
                    else -> null
                }
                if (obj != null) items.add(obj)
            }
        }
        return items
    }

}
