/*
 * A TextView that applies the typeface from the asset fonts/money.otf. The font is loaded once, by
 * the first instance built, and every later instance reuses that shared Typeface.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;

/**
 * 字体
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Declared volatile so the double-checked load below publishes a fully built Typeface to other
     * threads.
     */
    private static volatile Typeface typeface;

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    private void setFont(Context context) {

        // The outer check skips locking once the font is loaded, and the inner check stops two
        // threads that raced past it from each loading the asset.
        if (typeface == null) {
            synchronized (FontTextView.class) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(
                            context.getAssets(),
                            "fonts/money.otf");
                }
            }
        }

        setTypeface(typeface);
    }
}
