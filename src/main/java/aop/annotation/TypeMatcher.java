/*
 * Runtime-retained method annotation giving a target type pattern, parent type names as one string
 * and an isExtends flag.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TypeMatcher {
    String targetTypePattern();

    String parentTypes();

    boolean isExtends();
}
