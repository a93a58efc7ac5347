/*
 * Inflates a compound button made of a text label, an iconfont arrow and a bottom line, and
 * toggles it between two looks. The three-argument constructor inflates the layout, reads colors
 * and the bottom-line flag from attributes, and applies the unchecked look. setChecked then
 * switches the text color, arrow glyph and arrow color, and shows the line only when checked and
 * enabled by the attribute.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;

public class DropdownButton extends RelativeLayout {

    private boolean showBottomLine = false;
    private boolean checked = false;
    private TextView textView;
    private IconfontTextView arrowIcon;
    private View bottomLine;
    private int checkedColor;

    private int bottomLineColor;
    private int uncheckedColor;
    private TextView subtitleView;
    private TextView titleView;

    public DropdownButton(Context context) {
        this(context,null);
    }

    /**
     * Checking shows the up arrow and, if showBottomLine is set, the line in bottomLineColor.
     * Unchecking always hides the line, even when showBottomLine made it visible at construction.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(checked){
            textView.setTextColor(checkedColor);
            arrowIcon.setText(getResources().getText(R.string.common_arrow_up));
            arrowIcon.setTextColor(getResources().getColor(R.color.color_5fa947));
            bottomLine.setBackgroundColor(bottomLineColor);
            if(showBottomLine){//显示底部线
                bottomLine.setVisibility(VISIBLE);
            }
        }else {
            textView.setTextColor(uncheckedColor);
            arrowIcon.setText(getResources().getText(R.string.common_arrow_down));
            arrowIcon.setTextColor(getResources().getColor(R.color.color_4f4f4f));
            bottomLine.setVisibility(GONE);
        }
    }
    public DropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dropdown_button,this,true);
        textView = findViewById(R.id.textView);
        arrowIcon = findViewById(R.id.imageView);
        bottomLine = findViewById(R.id.bottomLine);

        // Attributes are read by position in the DropdownButton styleable array; unset colors fall
        // back to the listed color resources, and showBottomLine falls back to false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropdownButton);
        if (array != null) {
            showBottomLine = array.getBoolean(0, false);
            checkedColor = array.getColor(5, getResources().getColor(R.color.color_5fa947));
            bottomLineColor = array.getColor(1, getResources().getColor(R.color.color_5fa947));
            uncheckedColor = array.getColor(3, getResources().getColor(R.color.font_black_content));
        }
        if(showBottomLine){//显示底部线
            bottomLine.setVisibility(VISIBLE);
        }else {
            bottomLine.setVisibility(GONE);
        }
        // The initial state matches setChecked(false), except that the bottom line follows
        // showBottomLine.
        textView.setTextColor(uncheckedColor);
        arrowIcon.setText(getResources().getText(R.string.common_arrow_down));
        arrowIcon.setTextColor(getResources().getColor(R.color.color_4f4f4f));
    }


    public boolean getChecked() {
        return checked;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
