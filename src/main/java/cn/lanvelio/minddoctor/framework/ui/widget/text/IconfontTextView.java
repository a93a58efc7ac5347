/*
 * TextView that, in each of its three constructors, switches its typeface to a font loaded from
 * the app's assets.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 需要iconfont显示效果的TextView
 */
public class IconfontTextView extends TextView {
    public IconfontTextView(Context context) {
        super(context);
        loadIconfont();
    }

    /**
     * Each constructor calls this after super, so the loaded font replaces any typeface set from
     * XML attributes or a style.
     */
    private void loadIconfont() {
        Context context = getContext();

        // 加载字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIconfont();
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIconfont();
    }
}
