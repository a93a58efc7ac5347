/*
 * Marks a field with the id of its view; runtime retention lets DropdownHelper read it through
 * reflection.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的视图资源id
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {

    public abstract int value();

}
