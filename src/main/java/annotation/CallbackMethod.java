package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记网络请求的回调方法
 */
@Target(ElementType.METHOD)
public @interface CallbackMethod {
}
