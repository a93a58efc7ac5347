/*
 * Runtime-retained method annotation pairing a pointcut name with an exception type name, both
 * given as plain strings.
 */
package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExceptionAdvice {
    String pointcut(); // 切点方法

    String exceptionType(); // 异常类型
}
