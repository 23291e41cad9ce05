/*
 * Field annotation kept at runtime, carrying one string that, per its own doc, notes a value's
 * source, meaning or enum values.
 */
package app.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 静态属性补充说明，如：数据来源、说明、枚举等
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldAlias {
    String value();
}
