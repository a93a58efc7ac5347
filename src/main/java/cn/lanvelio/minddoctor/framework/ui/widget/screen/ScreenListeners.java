/*
 * Groups callbacks for the screen widgets; CascadeColumnView reports taps in its first and second
 * columns through RowListener.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.view.View;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;

public interface ScreenListeners {
    public interface ViewListener {
        void onView(View view);
    }

    public interface RowListener {
        void onSingleSelected(FindDoctorDeptAlt department);
        void onDoubleSelected(FindDoctorDeptAlt department);
    }
}
