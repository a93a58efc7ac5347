/*
 * Runtime-retained method annotation that names a pointcut and carries an isError flag and a
 * message; every attribute must be given.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ErrorAdvice {
    String pointcut(); // 切点方法

    boolean isError();

    String message();
}
