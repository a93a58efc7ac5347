/*
 * A text view that switches between two background and text-color pairs to mark a filter option as
 * pressed or not.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;

import org.litepal.LitePalApplication;

public class ScreenTextView extends AppCompatTextView {

    public ScreenTextView(Context context) {
        super(context);
    }
    public ScreenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resources come from the context returned by LitePalApplication.getContext() rather than the
     * view's own context; each call replaces the background drawable.
     */
    public  void setViewStatus(boolean isPress){
        if(isPress){
            setBackground(LitePalApplication.getContext().getResources().getDrawable(R.drawable.cornor_solid_5fa947_radius_20));
            setTextColor(ContextCompat.getColor(LitePalApplication.getContext(),R.color.white));
        }else{
            setBackground(LitePalApplication.getContext().getResources().getDrawable(R.drawable.cornor_dfe0e1_solid_ffffff_radius_20));
            setTextColor(ContextCompat.getColor(LitePalApplication.getContext(),R.color.color_939393));
        }
    }
}
