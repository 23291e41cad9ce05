/*
 * Type annotation naming a parser class. It is retained at runtime and @Inherited, so reflection
 * also finds it on subclasses of an annotated class.
 */
package app.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定类使用特定的解析器进行解析
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ParseWith {
    Class value();
}
