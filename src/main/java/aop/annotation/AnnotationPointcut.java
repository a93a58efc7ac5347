/*
 * Runtime-retained method annotation carrying three required string attributes, annotation, kind
 * and pattern, none of which has a default.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AnnotationPointcut {
    String annotation();

    String kind();

    String pattern();
}
