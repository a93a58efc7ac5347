/*
 * Runtime-retained type annotation carrying one int, readable through reflection on the annotated
 * class.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewVariant {
    int value();
}
