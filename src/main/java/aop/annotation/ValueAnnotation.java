/*
 * Runtime-retained method annotation with one string attribute; because it is named value it can
 * be written positionally.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValueAnnotation {
    String value();
}
