/*
 * ARouter finds this service by its route path and uses it to turn objects into JSON and back. All
 * three conversions go to JsonUtils; init does nothing, so no setup order is needed.
 */
package app.serialization

import android.content.Context
import app.cache.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import java.lang.reflect.Type

@Route(path = "/app/service/json")
class ArouterJsonService : SerializationService {

    override fun init(context: Context?) {
    }

    /**
     * Parses by plain class; the parseObject method below does the same for a full Type, which
     * keeps generic arguments.
     */
    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>): T? {
        return JsonUtils.fromJsonSafe<T?>(input, clazz)
    }

    override fun object2Json(instance: Any?): String? {
        return JsonUtils.toJson2(instance)
    }

    override fun <T : Any?> parseObject(input: String?, clazz: Type): T? {
        return JsonUtils.fromJsonSafe<T?>(input, clazz)
    }

}
