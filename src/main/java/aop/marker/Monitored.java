/*
 * Attribute-free marker annotation kept at run time for methods and types; @Inherited makes
 * subclasses of an annotated class report it, but never applies to methods.
 */
package aop.marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE}) // 能用在方法上、类上
public @interface Monitored {

}
