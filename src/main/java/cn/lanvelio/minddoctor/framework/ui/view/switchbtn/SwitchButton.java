/*
 * Subclass of the platform Switch that adds no behavior of its own, only the code and XML
 * constructors.
 */
package cn.lanvelio.minddoctor.framework.ui.view.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮：点击切换开/关，setChecked/isChecked 读写状态
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
