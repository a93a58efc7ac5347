/*
 * Uses reflection to set an activity's layout from its ViewVariant annotation and to reset
 * dropdown views after a panel closes. Both reset methods hide the mask and then walk the fields
 * declared directly on the given class. For each ViewId field they look the view up by that id,
 * unchecking DropdownButton fields and hiding CascadeColumnView fields.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class DropdownHelper {

    /**
     * Does nothing when the activity class lacks ViewVariant; otherwise its value is passed to
     * setContentView as the layout id.
     */
    public static void setContentFromAnnotation(Activity activity){
        Class<?> clazz = activity.getClass();
        if(clazz.getAnnotations() != null && clazz.isAnnotationPresent(ViewVariant.class)){
            ViewVariant annotation = clazz.getAnnotation(ViewVariant.class);
            activity.setContentView(annotation.value());
        }
    }

    public static void resetTargetPanel(Object target, View parent, View maskview) {
        maskview.clearAnimation();
        maskview.setVisibility(View.GONE);

        Class<?> clazz = target.getClass();
        Field[] fields = clazz.getDeclaredFields();
        // Only the field's type and annotation matter: the view is looked up by id under parent
        // and never read from the field, so the field itself may still be unassigned.
        for (Field field : fields) {
            if (field.isAnnotationPresent(ViewId.class)) {
                ViewId annotation = field.getAnnotation(ViewId.class);

                // Matched by exact class name, so fields declared as a subclass type are skipped.
                if("cn.lanvelio.minddoctor.framework.ui.widget.screen.DropdownButton".equals(field.getType().getName())) {
                    DropdownButton sizeSelect = (DropdownButton) parent.findViewById(annotation.value());
                    sizeSelect.setChecked(false);
                }

                if("cn.lanvelio.minddoctor.framework.ui.widget.screen.CascadeColumnView".equals(field.getType().getName())){
                    CascadeColumnView columnView = (CascadeColumnView) parent.findViewById(annotation.value());
                    columnView.setVisibility(View.GONE);
                    columnView.clearAnimation();
                }
            }
        }
    }

    /**
     * Same reset, but ids are looked up in the activity's own layout.
     */
    public static void resetActivityPanel(Activity activity, View maskview) {
        maskview.clearAnimation();
        maskview.setVisibility(View.GONE);

        Class<?> clazz = activity.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(ViewId.class)) {
                ViewId annotation = field.getAnnotation(ViewId.class);

                if("cn.lanvelio.minddoctor.framework.ui.widget.screen.DropdownButton".equals(field.getType().getName())) {
                    DropdownButton sizeSelect = (DropdownButton) activity.findViewById(annotation.value());
                    sizeSelect.setChecked(false);
                }

                if("cn.lanvelio.minddoctor.framework.ui.widget.screen.CascadeColumnView".equals(field.getType().getName())){
                    CascadeColumnView columnView = (CascadeColumnView) activity.findViewById(annotation.value());
                    columnView.setVisibility(View.GONE);
                    columnView.clearAnimation();
                }
            }
        }
    }
}
