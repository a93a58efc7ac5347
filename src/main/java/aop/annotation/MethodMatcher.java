/*
 * Runtime-retained method annotation holding a target type name, a method name and an int
 * modifiers value, all required.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodMatcher {
    String targetType();

    String name();

    int modifiers();
}
