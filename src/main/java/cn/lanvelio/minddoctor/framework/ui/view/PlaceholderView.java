/*
 * A View that does no drawing or measuring of its own. Both constructors only pass through to
 * View.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlaceholderView extends View {
    public PlaceholderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderView(final Context context) {
        super(context);
    }
}
