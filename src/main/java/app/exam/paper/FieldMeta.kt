package app.exam.paper

/**
 * 数据字段元数据
 */


@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FieldMeta(
        val type: Int = 99 // 资源类型，1 图片
)
